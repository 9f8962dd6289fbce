/*
 * Holds a customer's personal and address details as seventeen nullable strings and moves them
 * between JSON, Android Parcels and equality checks. Each field maps to a JSON key of the same
 * name through @SerializedName, and toJson writes the object with a default Gson instance.
 * writeToParcel and the Parcel constructor use one fixed field order, which must be kept identical
 * on both sides. equals and hashCode both cover all seventeen fields, so objects with the same
 * values count as equal and hash alike.
 */
package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.Objects;

public class CustomerData implements Parcelable {

    /**
     * The JSON key is the annotation value, not the field name. Renaming only the field keeps the
     * key, while changing the annotation value changes the JSON format.
     */
    @SerializedName("salutation")
    @Expose
    private String salutation;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("coName")
    @Expose
    private String coName;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("mobilePhone")
    @Expose
    private String mobilePhone;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Stored as a plain string with no date parsing or format check, so whatever format arrives is
     * kept and sent back unchanged.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;

    @SerializedName("addressAddition")
    @Expose
    private String addressAddition;

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("streetNumber")
    @Expose
    private String streetNumber;

    @SerializedName("streetNumberAddition")
    @Expose
    private String streetNumberAddition;

    @SerializedName("postalCode")
    @Expose
    private String postalCode;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * A free string; nothing here constrains it to a code or a fixed list.
     */
    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Parameters follow the declared field order. All are Strings, so swapping two arguments still
     * compiles and stores the values in the wrong fields.
     */
    public CustomerData(String salutation, String title, String firstName, String lastName, String company,
                        String coName, String phone, String mobilePhone, String email,
                        String birthday, String addressAddition,
                        String street, String streetNumber, String streetNumberAddition,
                        String postalCode, String city, String country) {
        this.salutation = salutation;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.coName = coName;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.birthday = birthday;
        this.addressAddition = addressAddition;
        this.street = street;
        this.streetNumber = streetNumber;
        this.streetNumberAddition = streetNumberAddition;
        this.postalCode = postalCode;
        this.city = city;
        this.country = country;
    }

    /**
     * Leaves every field null; callers fill it through the setters, and Gson can create instances
     * through this no-argument form.
     */
    public CustomerData() {
    }

    /**
     * Reads seventeen strings in exactly the order writeToParcel writes them. Adding or moving a
     * field on one side only shifts every later value into the wrong field.
     */
    public CustomerData(Parcel in) {
        salutation = in.readString();
        title = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
        coName = in.readString();
        phone = in.readString();
        mobilePhone = in.readString();
        email = in.readString();
        birthday = in.readString();
        addressAddition = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        streetNumberAddition = in.readString();
        postalCode = in.readString();
        city = in.readString();
        country = in.readString();
    }

    public static final Creator<CustomerData> CREATOR = new Creator<CustomerData>() {
        @Override
        public CustomerData createFromParcel(Parcel in) {
            return new CustomerData(in);
        }

        @Override
        public CustomerData[] newArray(int size) {
            return new CustomerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares field by field with Objects.equals, so two nulls match and a null never equals a
     * non-null; the exact class check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CustomerData that = (CustomerData) o;
        return Objects.equals(salutation, that.salutation) && Objects.equals(title, that.title) && Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName) && Objects.equals(company, that.company) && Objects.equals(coName, that.coName) && Objects.equals(phone, that.phone) && Objects.equals(mobilePhone, that.mobilePhone) && Objects.equals(email, that.email) && Objects.equals(birthday, that.birthday) && Objects.equals(addressAddition, that.addressAddition) && Objects.equals(street, that.street) && Objects.equals(streetNumber, that.streetNumber) && Objects.equals(streetNumberAddition, that.streetNumberAddition) && Objects.equals(postalCode, that.postalCode) && Objects.equals(city, that.city) && Objects.equals(country, that.country);
    }

    /**
     * Accessors return the stored value as is, including null, with no defaulting or copying.
     */
    public String getAddressAddition() {
        return addressAddition;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCoName() {
        return coName;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getStreetNumberAddition() {
        return streetNumberAddition;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Objects.hash runs over the same seventeen fields that equals compares, in declaration order,
     * so equal objects get equal hashes; null fields contribute 0.
     */
    @Override
    public int hashCode() {
        return Objects.hash(salutation, title, firstName, lastName, company, coName, phone, mobilePhone, email, birthday, addressAddition, street, streetNumber, streetNumberAddition, postalCode, city, country);
    }

    /**
     * Setters store the value unchanged, with no trimming or validation.
     */
    public void setAddressAddition(String addressAddition) {
        this.addressAddition = addressAddition;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setStreetNumberAddition(String streetNumberAddition) {
        this.streetNumberAddition = streetNumberAddition;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Serializes this object.
     *
     * @return This object as JSON string
     */
    public String toJson() {
        // Builds a fresh Gson with default settings on each call. @Expose has no effect here,
        // because it only matters when excludeFieldsWithoutExposeAnnotation is set, and null
        // fields are left out. For example, an object with only firstName set to "Ann" produces
        // {"firstName":"Ann"}.
        return new GsonBuilder().create().toJson(this);
    }

    @Override
    public String toString() {
        // Lists every field with its value in single quotes. A null field prints as 'null', which
        // looks the same as the literal text "null".
        return "CustomerData{" +
                "salutation='" + salutation + '\'' +
                ", title='" + title + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", company='" + company + '\'' +
                ", coName='" + coName + '\'' +
                ", phone='" + phone + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", addressAddition='" + addressAddition + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", streetNumberAddition='" + streetNumberAddition + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                '}';
    }


    /**
     * This write order defines the parcel layout. writeString accepts null and readString returns
     * it as null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(salutation);
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
        dest.writeString(coName);
        dest.writeString(phone);
        dest.writeString(mobilePhone);
        dest.writeString(email);
        dest.writeString(birthday);
        dest.writeString(addressAddition);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(streetNumberAddition);
        dest.writeString(postalCode);
        dest.writeString(city);
        dest.writeString(country);
    }
}
