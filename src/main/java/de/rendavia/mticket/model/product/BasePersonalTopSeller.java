/*
 * Holds one personal top-seller entry: its id, name, ticket description, product identifier, a
 * cart product as its parameters with a hash of them, a weight, a ticket action and a backend key.
 * Instances come from the full constructor, from a ticket meta plus backend key and hash, or from
 * a Parcel through CREATOR. writeToParcel writes the fields in the same order the Parcel
 * constructor reads them back, so the two must change together. The weight can also be passed in
 * and out as a decimal string through the string getter and setter.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.math.BigDecimal;

/**
 * Base Class for Personal Top Seller Products
 */
public class BasePersonalTopSeller extends BaseModel implements StandardProductIdentification, Parcelable {

    public static final String TAG = BasePersonalTopSeller.class.getSimpleName();
    /**
     * Starts at -1, and the ticket-meta constructor never sets it, so entries built from a meta
     * keep -1 until setPersonalTopSellerId is called.
     */
    private int personal_top_seller_id = -1;
    private ProductIdentifier mProductIdentifier;
    /**
     * The full constructor takes no backend key, so it stays null there until setBackendKey is
     * called; the meta constructor and the Parcel path do fill it.
     */
    private String backend_key;
    private String personal_top_seller_name;
    private CartProduct personal_top_seller_parameters;
    /**
     * Stays null when built from a ticket meta, since that constructor sets no weight.
     */
    private BigDecimal personal_top_seller_weight;
    private String personal_top_seller_ticket_description;
    private String personal_top_seller_parameters_hash;
    private TicketAction ticketAction;

    public BasePersonalTopSeller(int personal_top_seller_id, String personal_top_seller_name, String personal_top_seller_ticket_description, ProductIdentifier productIdentifier, CartProduct personal_top_seller_parameters, String personal_top_seller_parameters_hash, BigDecimal personal_top_seller_weight, TicketAction ticketAction) {
        this.personal_top_seller_id = personal_top_seller_id;
        this.personal_top_seller_name = personal_top_seller_name;
        this.personal_top_seller_ticket_description = personal_top_seller_ticket_description;
        this.mProductIdentifier = productIdentifier;
        this.personal_top_seller_parameters = personal_top_seller_parameters;
        this.personal_top_seller_parameters_hash = personal_top_seller_parameters_hash;
        this.personal_top_seller_weight = personal_top_seller_weight;
        this.ticketAction = ticketAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackendKey() {
        return backend_key;
    }

    public CartProduct getParameters() {
        return personal_top_seller_parameters;
    }

    public String getParametersHash() {
        return personal_top_seller_parameters_hash;
    }

    public int getPersonalTopSellerId() {
        return personal_top_seller_id;
    }

    public String getPersonalTopSellerName() {
        return personal_top_seller_name;
    }

    public String getPersonalTopSellerTicketDescription() {
        return personal_top_seller_ticket_description;
    }

    public BigDecimal getPersonalTopSellerWeight() {
        return personal_top_seller_weight;
    }

    /**
     * Returns BigDecimal.toString, which keeps the scale, so a weight parsed from "1.50" comes
     * back as "1.50"; null when no weight is set.
     */
    public String getPersonalTopSellerWeightString() {
        return personal_top_seller_weight == null ? null : personal_top_seller_weight.toString();
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return mProductIdentifier;
    }

    public TicketAction getTicketAction() {
        return ticketAction;
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public void setParameters(CartProduct parameters) {
        this.personal_top_seller_parameters = parameters;
    }

    public void setParametersHash(String parameters_hash) {
        this.personal_top_seller_parameters_hash = parameters_hash;
    }

    public void setPersonalTopSellerId(int personal_top_seller_id) {
        this.personal_top_seller_id = personal_top_seller_id;
    }

    public void setPersonalTopSellerName(String personal_top_seller_name) {
        this.personal_top_seller_name = personal_top_seller_name;
    }

    public void setPersonalTopSellerTicketDescription(String personal_top_seller_ticket_description) {
        this.personal_top_seller_ticket_description = personal_top_seller_ticket_description;
    }

    public void setPersonalTopSellerWeight(BigDecimal personal_top_seller_weight) {
        this.personal_top_seller_weight = personal_top_seller_weight;
    }

    /**
     * Parsed with new BigDecimal, so a non-numeric string such as "abc" throws
     * NumberFormatException, while null clears the weight.
     */
    public void setPersonalTopSellerWeightString(String personal_top_seller_weight) {
        this.personal_top_seller_weight = personal_top_seller_weight == null ? null : new BigDecimal(personal_top_seller_weight);
    }

    public void setProductIdentifier(ProductIdentifier mProductIdentifier) {
        this.mProductIdentifier = mProductIdentifier;
    }

    public void setTicketAction(TicketAction ticketAction) {
        this.ticketAction = ticketAction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, identifier, backend key, name, description, parameters, hash, weight,
        // action; the Parcel constructor reads by position, so a new field must go at the same
        // place in both.
        dest.writeInt(this.personal_top_seller_id);
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.backend_key);
        dest.writeString(this.personal_top_seller_name);
        dest.writeString(this.personal_top_seller_ticket_description);
        // writeValue accepts null and restores it as null on read; the object must be of a type
        // Parcel can write, or writeValue throws.
        dest.writeValue(this.personal_top_seller_parameters);
        dest.writeString(this.personal_top_seller_parameters_hash);
        // BigDecimal goes through writeValue as a Serializable, so its exact value and scale
        // survive the round trip.
        dest.writeValue(this.personal_top_seller_weight);
        dest.writeValue(this.ticketAction);
    }

    public BasePersonalTopSeller(Parcel in) {
        // Reads must follow the write order in writeToParcel exactly; any shift makes later fields
        // read the wrong data.
        this.personal_top_seller_id = in.readInt();
        this.mProductIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.backend_key = in.readString();
        this.personal_top_seller_name = in.readString();
        this.personal_top_seller_ticket_description = in.readString();
        this.personal_top_seller_parameters = (CartProduct) in.readValue(CartProduct.class.getClassLoader());
        this.personal_top_seller_parameters_hash = in.readString();
        this.personal_top_seller_weight = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.ticketAction = (TicketAction) in.readValue(TicketAction.class.getClassLoader());
    }

    /**
     * A BasePersonalTopSeller can be created from a BaseTicketMeta by adding the backendKey as well as the parametersHash
     *
     * @param meta                    TicketMeta for the TopSeller
     * @param backendKey              the backendkey for which the product is
     * @param parametersHash          the hash for the parameters
     */
    public BasePersonalTopSeller(BaseTicketMeta meta, String backendKey, String parametersHash) {
        // Copies title, description, identifier, rebuy cart product and next top-seller action
        // from the meta; the id keeps its default of -1 and the weight stays null.
        this.backend_key = backendKey;
        this.personal_top_seller_name = meta.getTitle();
        this.personal_top_seller_ticket_description = meta.getDescription();
        this.mProductIdentifier = meta.getProductIdentifier();
        this.personal_top_seller_parameters = meta.getRebuyCartProduct();
        this.personal_top_seller_parameters_hash = parametersHash;
        this.ticketAction = meta.getTopSellerNextAction();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<BasePersonalTopSeller> CREATOR = new Parcelable.Creator<BasePersonalTopSeller>() {
        @Override
        public BasePersonalTopSeller createFromParcel(Parcel source) {
            return new BasePersonalTopSeller(source);
        }

        @Override
        public BasePersonalTopSeller[] newArray(int size) {
            return new BasePersonalTopSeller[size];
        }
    };

}
