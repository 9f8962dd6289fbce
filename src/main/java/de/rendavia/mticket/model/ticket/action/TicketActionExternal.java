/*
 * Models a ticket action for an externally sourced product, carrying an action code, a cart
 * product, external product params, a list of layout blocks and a top-seller hash. Gson fills it
 * from JSON using the serialized names, and Android's Parcelable mechanism carries it between
 * components. writeToParcel writes action, cart product, params and layout blocks, and the private
 * parcel constructor reads them back in that same order. The forFavorites, forRebuy and
 * forTopSeller checks compare the action string with fixed codes, and create builds an instance in
 * code without going through a parcel.
 */
package de.rendavia.mticket.model.ticket.action;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Class TicketActionExternal.
 */
public class TicketActionExternal extends TicketAction {
    public static final Parcelable.Creator<TicketActionExternal> CREATOR = new Parcelable.Creator<TicketActionExternal>() {
        @Override
        public TicketActionExternal createFromParcel(Parcel source) {
            // Delegates to the public parcel constructor with flags 0, which that constructor
            // ignores.
            return new TicketActionExternal(source, 0);
        }

        @Override
        public TicketActionExternal[] newArray(int size) {
            return new TicketActionExternal[size];
        }
    };

    /** The action. */
    private String action = "";

    /** The params. */
    private ExternalProductIdentifier params = null;

    /** The cart product. */
    @SerializedName("request_blocks")
    private CartProduct cartProduct;

    /**
     * Instances built through create keep this empty list rather than null.
     */
    @SerializedName("layout_blocks")
    private List<BaseLayoutBlock> layoutBlocks = new ArrayList<>();

    /**
     * The personal topseller hash.
     */
    @SerializedName("personal_topseller_hash")
    private String topSellerHash = "";

    /**
     * Restores the action from a parcel.
     */
    public TicketActionExternal(Parcel in, int flags) {
        this(in);
    }

    /**
     * Reads action, cart product, params and layout blocks in exactly the order writeToParcel
     * writes them; changing one side alone shifts every later read onto the wrong data.
     */
    private TicketActionExternal(Parcel in) {
        this.action = in.readString();
        this.cartProduct = in.readParcelable(CartProduct.class.getClassLoader());
        this.params = in.readParcelable(ExternalProductIdentifier.class.getClassLoader());
        layoutBlocks = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
    }

    /**
     * Creates a new external ticket action.
     */
    public static TicketActionExternal create(String action, CartProduct cartProduct,
                                              ExternalProductIdentifier params) {
        return new TicketActionExternal(action, cartProduct, params);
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
        // Uses instanceof rather than a class comparison, so a subclass instance can compare equal
        // to this class.
        if (!(o instanceof TicketActionExternal)) {
            return false;
        }

        TicketActionExternal that = (TicketActionExternal) o;

        // Compares action, cart product, params and layout blocks null-safely through
        // Objects.equals.
        if (!Objects.equals(action, that.action)) {
            return false;
        }
        if (!Objects.equals(cartProduct, that.cartProduct)) {
            return false;
        }
        if (!Objects.equals(params, that.params)) {
            return false;
        }
        return Objects.equals(layoutBlocks, that.layoutBlocks);

    }

    @Override
    public boolean forFavorites() {
        // Calls equals on getAction(), so a null action, which setAction or a parcel holding null
        // can produce, throws NullPointerException here and in the two checks below.
        return getAction().equals("PRODUCT_EXTERNAL_CREATE_FAVORITE");
    }

    @Override
    public boolean forRebuy() {
        return getAction().equals("PRODUCT_EXTERNAL_REBUY");
    }

    @Override
    public boolean forTopSeller() {
        return getAction().equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER");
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

    public List<BaseLayoutBlock> getLayoutBlockList() {
        return layoutBlocks;
    }

    /**
     * Gets the product identifier.
     *
     * @return the params
     */
    public ExternalProductIdentifier getParams() {
        return params;
    }

    public ProductIdentifier getProductIdentifier() {
        // Dereferences cartProduct directly, so a null cart product throws NullPointerException
        // here and in getTicketMatchingName.
        return cartProduct.getProductIdentifier();
    }

    public String getTicketMatchingName() {
        return cartProduct.getTicketMatchingName();
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares with multiplier 31, with null counting
        // as 0, so equal objects get equal hashes.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (cartProduct != null ? cartProduct.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (layoutBlocks != null ? layoutBlocks.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isExternal() {
        return true;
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

    /**
     * Sets the params.
     *
     * @param params
     *            the new params
     */
    public void setParams(ExternalProductIdentifier params) {
        this.params = params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeParcelable(this.cartProduct, flags);
        dest.writeParcelable(this.params, flags);
        ParcelUtils.writeCollection(dest, layoutBlocks, flags);
    }

    /**
     * Used only by create; topSellerHash keeps "" and layoutBlocks keeps its empty list.
     */
    private TicketActionExternal(String action, CartProduct cartProduct, ExternalProductIdentifier params) {
        this.action = action;
        this.cartProduct = cartProduct;
        this.params = params;
    }
}
