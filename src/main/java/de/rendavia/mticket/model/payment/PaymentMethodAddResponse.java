/*
 * Response to adding a payment method, holding validation errors, browser data, the added method
 * and the full method list. A DTO is turned into this class by a JSON round trip. The object is
 * written to and rebuilt from an Android parcel field by field in a fixed order. Callers use the
 * has-methods to tell whether errors, browser data or a method list are present.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.BrowserData;
import de.rendavia.mticket.model.price.ValidationError;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import haf.PaymentAddResponseDto;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAddResponse implements PaymentListContainer {

    private List<ValidationError> errors;
    private BrowserData browser;
    private Payment method;
    private List<Payment> methods;

    @Override
    public List<Payment> getPaymentList() {
        return methods;
    }

    /**
     * Serializes the DTO to JSON with lower-case underscore property names, then parses that JSON
     * with the shared GsonUtils instance into this class, so which fields get filled depends on
     * those names matching what the shared Gson expects.
     */
    public static PaymentMethodAddResponse fromPaymentAddResponseDto(final PaymentAddResponseDto src) {
        final GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        final Gson serializer = builder.create();
        return GsonUtils.getGson().fromJson(serializer.toJson(src), PaymentMethodAddResponse.class);
    }

    @Override
    public boolean hasPaymentList() {
        // A null list and an empty list both count as no list.
        return methods != null && methods.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BrowserData getBrowserData() {
        return browser;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public Payment getPaymentMethod() {
        return method;
    }

    public boolean hasBrowserData() {
        return browser != null;
    }

    public boolean hasErrors() {
        return errors != null && errors.size() > 0;
    }

    public void setErrors(final List<ValidationError> errors) {
        this.errors = errors;
    }

    public void setPaymentMethod(final Payment paymentMethod) {
        this.method = paymentMethod;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order errors, browser, method, methods must match the read order in the Parcel
        // constructor.
        dest.writeList(this.errors);
        dest.writeParcelable(this.browser, flags);
        dest.writeParcelable(this.method, flags);
        dest.writeList(this.methods);
    }

    public static final Creator<PaymentMethodAddResponse> CREATOR = new Creator<PaymentMethodAddResponse>() {
        @Override
        public PaymentMethodAddResponse createFromParcel(Parcel source) {
            return new PaymentMethodAddResponse(source);
        }

        @Override
        public PaymentMethodAddResponse[] newArray(final int size) {
            return new PaymentMethodAddResponse[size];
        }
    };

    public PaymentMethodAddResponse(final Parcel in) {
        // Lists are read into fresh ArrayLists, so a list written as null comes back empty, which
        // hasErrors and hasPaymentList treat the same as null.
        this.errors = new ArrayList<>();
        in.readList(this.errors, ValidationError.class.getClassLoader());
        this.browser = in.readParcelable(BrowserData.class.getClassLoader());
        this.method = in.readParcelable(Payment.class.getClassLoader());
        this.methods = new ArrayList<>();
        in.readList(this.methods, Payment.class.getClassLoader());
    }
}
