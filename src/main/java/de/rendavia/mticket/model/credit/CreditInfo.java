/*
 * Describes a credit tied to a product: its identifier, name, description and credit text, plus a
 * local database id. fromCreditDtoList builds one CreditInfo for each CreditDto in list order and
 * sets the id to 0. Parcelling writes the id, identifier, name, description and credit in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package de.rendavia.mticket.model.credit;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.CreditDto;

import java.util.ArrayList;
import java.util.List;

public class CreditInfo extends BaseModel implements Parcelable {

    /**
     * Marked transient, so Java serialization and Gson's default settings skip it, yet it is still
     * written to and read from the parcel.
     */
    private transient long mtDatabaseId;
    private ProductIdentifier identifier;
    private String name;
    private String description;
    private String credit;

    public CreditInfo() {
    }

    public CreditInfo(long mtDatabaseId, ProductIdentifier identifier, String name, String description, String credit) {
        this.mtDatabaseId = mtDatabaseId;
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.credit = credit;
    }

    public CreditInfo(Parcel in) {
        mtDatabaseId = in.readLong();
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        credit = in.readString();
    }

    /**
     * The input list must be non-null; an empty list gives an empty result. The credit text is
     * copied as a plain string and is not parsed.
     */
    public static List<CreditInfo> fromCreditDtoList(List<CreditDto> creditDtoList) {
        List<CreditInfo> creditInfoList = new ArrayList<>();

        for (CreditDto creditDto : creditDtoList) {
            creditInfoList.add(new CreditInfo(0,
                    ProductIdentifier.fromDto(creditDto.getIdentifier()),
                    creditDto.getName(),
                    creditDto.getDescription(),
                    creditDto.getCredit()));
        }
        return creditInfoList;
    }

    public static final Creator<CreditInfo> CREATOR = new Creator<CreditInfo>() {
        @Override
        public CreditInfo createFromParcel(Parcel in) {
            return new CreditInfo(in);
        }

        @Override
        public CreditInfo[] newArray(int size) {
            return new CreditInfo[size];
        }
    };

    /**
     * @return The credit text
     */
    public String getCreditText() {
        return credit;
    }

    public long getDatabaseId() {
        return mtDatabaseId;
    }

    /**
     * @return The description of the credit
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The name of the credit
     */
    public String getName() {
        return name;
    }

    /**
     * @return The product identifier of the credit
     */
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as a long, and the Parcel constructor's readLong expects it at that
        // position.
        dest.writeLong(mtDatabaseId);
        dest.writeParcelable(identifier, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(credit);
    }
}
