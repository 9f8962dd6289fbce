/*
 * Identifies one layout field by its product identifier, request block and field name, so that it
 * can travel through Android parcels and be compared by value. The LayoutFieldManager constructor
 * takes the product from the field's block model, and the block and name from the field's own
 * model. The Parcel constructor and writeToParcel must keep the same order: product, then block,
 * then name. equals and hashCode both use all three parts and treat nulls alike, so equal
 * identifiers hash alike.
 */
package de.rendavia.mticket.view;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.price.LayoutFieldIdentification;
import de.rendavia.mticket.model.product.ProductIdentifier;

public class FieldIdentifier implements LayoutFieldIdentification, Parcelable
{
    private static final String TAG = "FieldIdentifier";
    /**
     * Android uses this creator to rebuild identifiers from a parcel, and it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FieldIdentifier> CREATOR = new Parcelable.Creator<FieldIdentifier>() {
        @Override
        public FieldIdentifier createFromParcel(Parcel source)
        {
            return new FieldIdentifier(source);
        }

        @Override
        public FieldIdentifier[] newArray(int size)
        {
            return new FieldIdentifier[size];
        }
    };
    private ProductIdentifier mProductIdentifier;
    private final String mRequestBlock;
    private final String mFieldName;

    public FieldIdentifier(LayoutFieldManager layoutFieldManager)
    {
        this(layoutFieldManager.getBlock().getModel().getProductIdentifier(),
            layoutFieldManager.getModel().getRequestBlock(),
            layoutFieldManager.getModel().getName());
    }

    public FieldIdentifier(ProductIdentifier productIdentifier, String requestBlock, String fieldName)
    {
        mProductIdentifier = productIdentifier;
        mRequestBlock = requestBlock;
        mFieldName = fieldName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; if one order changes without
     * the other, block and field name get swapped. The product is read with ProductIdentifier's
     * class loader.
     */
    public FieldIdentifier(Parcel in)
    {
        this.mProductIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.mRequestBlock = in.readString();
        this.mFieldName = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.mRequestBlock);
        dest.writeString(this.mFieldName);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldIdentifier)) {
            return false;
        }

        FieldIdentifier that = (FieldIdentifier) o;

        // Each part is compared null-safely: two null values count as equal, while null against
        // non-null does not.
        if (mProductIdentifier != null ? !mProductIdentifier.equals(that.mProductIdentifier) : that.mProductIdentifier != null) {
            return false;
        }
        if (mRequestBlock != null ? !mRequestBlock.equals(that.mRequestBlock) : that.mRequestBlock != null) {
            return false;
        }
        return mFieldName != null ? mFieldName.equals(that.mFieldName) : that.mFieldName == null;
    }

    @Override
    public String getFieldName()
    {
        return mFieldName;
    }

    @Override
    public ProductIdentifier getProductIdentifier()
    {
        return mProductIdentifier;
    }

    @Override
    public String getRequestBlock()
    {
        return mRequestBlock;
    }

    @Override
    public int hashCode()
    {
        // Combines the parts with the usual 31 multiplier, and null parts add 0, which matches
        // equals treating two nulls as equal.
        int result = mProductIdentifier != null ? mProductIdentifier.hashCode() : 0;
        result = 31 * result + (mRequestBlock != null ? mRequestBlock.hashCode() : 0);
        result = 31 * result + (mFieldName != null ? mFieldName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "FieldIdentifier{" +
                "productIdentifier=" + mProductIdentifier +
                " block=" + mRequestBlock +
                " field=" + mFieldName +
                '}';
    }
}
