/*
 * Saved favorite for a product. It keeps the favorite's id, backend key and name, the product
 * identifier, and the reference, path and service used for external products. It also stores field
 * values, a field summary and an optional ticket action. isExternalProduct tells the product kinds
 * apart, and getCartProduct reads the cart product from the ticket action. equals, hashCode,
 * writeToParcel and the Parcel constructor all cover the same ten fields in the same order, so a
 * new field has to be added to all four.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.util.Objects;

public class BaseFavorite extends BaseModel implements StandardProductIdentification, ExternalProductIdentification, Parcelable {

    public static final Parcelable.Creator<BaseFavorite> CREATOR = new Parcelable.Creator<BaseFavorite>() {
        @Override
        public BaseFavorite createFromParcel( Parcel in ) {
            return new BaseFavorite(in);
        }

        @Override
        public BaseFavorite[] newArray( int size ) {
            return new BaseFavorite[size];
        }
    };

    public static final String TAG = "BaseFavorite";

    /**
     * Stays 0 until setFavoriteId is called; it takes part in equals and hashCode like the other
     * fields.
     */
    private int favorite_id = 0;

    private String backend_key;

    private String favorite_name;

    private ProductIdentifier mProductIdentifier;

    private String product_ref;

    private String product_path;

    private String product_service;

    private String favorite_field_values;

    private String favorite_field_summary;

    private TicketAction ticketAction;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals( final Object o ) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance never equals a plain
        // BaseFavorite, even with the same fields, which keeps equals symmetric.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        BaseFavorite that = (BaseFavorite) o;
        return (favorite_id == that.favorite_id)
                && Objects.equals(backend_key, that.backend_key)
                && Objects.equals(favorite_name, that.favorite_name)
                && Objects.equals(mProductIdentifier, that.mProductIdentifier)
                && Objects.equals(product_ref, that.product_ref)
                && Objects.equals(product_path, that.product_path)
                && Objects.equals(product_service, that.product_service)
                && Objects.equals(favorite_field_values, that.favorite_field_values)
                && Objects.equals(favorite_field_summary, that.favorite_field_summary)
                && Objects.equals(ticketAction, that.ticketAction);
    }

    public String getBackendKey() {
        return backend_key;
    }

    /**
     * Without a ticket action, every call returns a new empty CartProduct, so changes made to that
     * object are not kept in this favorite.
     */
    public CartProduct getCartProduct() {
        if (getTicketAction() != null) {
            return getTicketAction().getCartProduct();
        }
        return new CartProduct();
    }

    public int getFavoriteId() {
        return favorite_id;
    }

    public String getFavoriteJsonFieldSummary() {
        return favorite_field_summary;
    }

    public String getFavoriteName() {
        return favorite_name;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return mProductIdentifier;
    }

    @Override
    public String getProductPath() {
        return product_path;
    }

    @Override
    public String getProductRef() {
        return product_ref;
    }

    @Override
    public String getProductService() {
        return product_service;
    }

    public TicketAction getTicketAction() {
        return ticketAction;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal favorites always hash alike.
        return Objects.hash(favorite_id, backend_key, favorite_name, mProductIdentifier, product_ref, product_path, product_service, favorite_field_values, favorite_field_summary, ticketAction);
    }

    @Override
    public boolean isExternalProduct() {
        // Both ref and path must be non-empty; for example, ref "abc" with path "" is not
        // external. product_service is not checked.
        return product_ref != null && product_ref.length() > 0 && product_path != null && product_path.length() > 0;
    }

    public void setBackendKey( String backendKey ) {
        backend_key = backendKey;
    }

    public void setFavoriteId( int favoriteId ) {
        favorite_id = favoriteId;
    }

    public void setFavoriteJsonFieldSummary( String favoriteJsonFieldSummary ) {
        this.favorite_field_summary = favoriteJsonFieldSummary;
    }

    public void setFavoriteName( String favoriteName ) {
        favorite_name = favoriteName;
    }

    public void setProductIdentifier( ProductIdentifier productIdentifier ) {
        mProductIdentifier = productIdentifier;
    }

    public void setProductPath( String productPath ) {
        product_path = productPath;
    }

    public void setProductRef( String productRef ) {
        product_ref = productRef;
    }

    public void setProductService( String productService ) {
        product_service = productService;
    }

    public void setTicketAction( TicketAction ticketAction ) {
        this.ticketAction = ticketAction;
    }

    @Override
    public String toString() {
        // The super.toString() appended after the closing brace adds the BaseModel text.
        return "BaseFavorite{" + "favorite_id=" + favorite_id + ", backend_key='" + backend_key + '\'' + ", favorite_name='" + favorite_name + '\'' + ", mProductIdentifier=" + mProductIdentifier + ", product_ref='" + product_ref + '\'' + ", product_path='" + product_path + '\'' + ", product_service='" + product_service + '\'' + ", favorite_field_values='" + favorite_field_values + '\'' + ", favorite_field_summary='" + favorite_field_summary + '\'' + ", ticketAction=" + ticketAction + "} " + super.toString();
    }

    /**
     * Write order is id, backend key, name, product identifier, ref, path, service, field values,
     * summary, ticket action; the Parcel constructor reads in that order.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt(favorite_id);
        dest.writeString(backend_key);
        dest.writeString(favorite_name);
        dest.writeParcelable(mProductIdentifier, flags);
        dest.writeString(product_ref);
        dest.writeString(product_path);
        dest.writeString(product_service);
        dest.writeString(favorite_field_values);
        dest.writeString(favorite_field_summary);
        dest.writeParcelable(ticketAction, flags);
    }

    public BaseFavorite() {
    }

    public BaseFavorite( Parcel in ) {
        favorite_id = in.readInt();
        backend_key = in.readString();
        favorite_name = in.readString();
        // Each Parcelable is read with its own class's loader; a value written as null comes back
        // null.
        mProductIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        product_ref = in.readString();
        product_path = in.readString();
        product_service = in.readString();
        favorite_field_values = in.readString();
        favorite_field_summary = in.readString();
        ticketAction = in.readParcelable(TicketAction.class.getClassLoader());
    }
}
