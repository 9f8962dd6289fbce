/*
 * Models a ticket action handled internally, carrying an action code, a cart product and a
 * top-seller hash. Gson maps request_blocks and personal_topseller_hash from JSON. For parceling,
 * writeToParcel writes the action and then the cart product, and the private parcel constructor
 * reads them back in that order. The three for checks match the action against fixed codes, and
 * isExternal returns false to distinguish these from external actions.
 */
package de.rendavia.mticket.model.ticket.action;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.cartprice.CartProduct;

import com.google.gson.annotations.SerializedName;

/**
 * The Class TicketActionInternal.
 */
public class TicketActionInternal extends TicketAction {
    public static final Parcelable.Creator<TicketActionInternal> CREATOR = new Parcelable.Creator<TicketActionInternal>() {
        @Override
        public TicketActionInternal createFromParcel(Parcel source) {
            // Delegates to the public parcel constructor with flags 0, which that constructor
            // ignores.
            return new TicketActionInternal(source, 0);
        }

        @Override
        public TicketActionInternal[] newArray(int size) {
            return new TicketActionInternal[size];
        }
    };

    /** The action. */
    private String action = "";

    /** The cart product. */
    @SerializedName("request_blocks")
    private CartProduct cartProduct = null;

    /**
     * The personal topseller hash.
     */
    @SerializedName("personal_topseller_hash")
    public String topSellerHash = "";

    /**
     * Instantiates a new ticket action internal.
     */
    public TicketActionInternal() {
    }

    /**
     * Restores the action from a parcel.
     */
    public TicketActionInternal(Parcel in, int flags) {
        this(in);
    }

    /**
     * Reads the action first and then the cart product, matching the write order in writeToParcel;
     * reordering only one side breaks restoring.
     */
    private TicketActionInternal(Parcel in) {
        this.action = in.readString();
        this.cartProduct = in.readParcelable(TicketActionInternal.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class comparison, so subclass instances can compare equal.
        if (!(o instanceof TicketActionInternal)) {
            return false;
        }

        TicketActionInternal that = (TicketActionInternal) o;

        // Compares action and then cart product with explicit null handling, so two nulls count as
        // equal.
        if (action != null ? !action.equals(that.action) : that.action != null) {
            return false;
        }
        return cartProduct != null ? cartProduct.equals(that.cartProduct) : that.cartProduct == null;

    }

    @Override
    public boolean forFavorites() {
        // Calls equals on getAction(): the default "" yields false, but a null action throws
        // NullPointerException here and in the two checks below.
        return getAction().equals("PRODUCT_TICKEOS_CREATE_FAVORITE");
    }

    @Override
    public boolean forRebuy() {
        return getAction().equals("PRODUCT_TICKEOS_REBUY");
    }

    @Override
    public boolean forTopSeller() {
        return getAction().equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER");
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public CartProduct getCartProduct() {
        return cartProduct;
    }

    @Override
    public String getHash() {
        return topSellerHash;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counting as 0, so equal objects get equal
        // hashes.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (cartProduct != null ? cartProduct.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    /**
     * Sets the action.
     *
     * @param action
     *            the new action
     */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setCartProduct(CartProduct cartProduct) {
        this.cartProduct = cartProduct;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor, action first and then the cart product.
        dest.writeString(this.action);
        dest.writeParcelable(this.cartProduct, flags);
    }

}
