package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;

import haf.LayoutContent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base Class for Products
 */

public class BaseProduct extends BaseModel implements StandardProductIdentification, PresentableProduct, Parcelable {
    private boolean anonymous;
    private Date sale_date_to;
    private Date sale_date_from;
    private String ticket_name;
    private String ticket_description;
    private String ticket_description_html;
    private String ticket_matching_name;
    private ProductIdentifier identifier;
    /**
     * 0 is the value kept until setSemesterType is called. It is not parceled, so an unparceled
     * product also reads 0.
     */
    private int semester_type = 0;
    private boolean is_unsaleable;
    private String instantly_validity_hint;
    private String divergent_price_hint;
    private boolean purchasable_via_timetable;
    private String external_id;
    private boolean storable_as_favorite;
    private boolean needs_authentication;
    /**
     * Starts as an empty map, but setProcessChangeRelation may store null; isExternalProduct
     * checks for both.
     */
    private HashMap<String, String> process_change_relation = new HashMap<>();

    /**
     * Set once getLayoutBlocks has bound the layout blocks to this product
     */
    private transient boolean mtBlocksBound = false;

    private boolean contingent_request_required;

    private NextAction next_action;

    private String currency;

    private boolean ticket_security_enabled = false;
    private boolean ticket_security_fallback = false;

    private BigDecimal starting_price;

    private List<BaseLayoutBlock> layout_blocks;

    /**
     * Define LayoutBlocks for the Product
     *
     * @param layout_blocks A list containing the Layout Blocks
     */
    public void setLayoutBlocks(List<BaseLayoutBlock> layout_blocks) {
        // Clearing the flag makes the next getLayoutBlocks stamp the current identifier onto the
        // new blocks.
        mtBlocksBound = false;
        this.layout_blocks = layout_blocks;
    }

    public void setTicketName(String value) {
        ticket_name = value;
    }

    public void setSemesterType(int semester_type) {
        this.semester_type = semester_type;
    }

    /**
     * binds the layoutBlocks to this Product by passing on its ProductIdentifier
     */
    private void bindBlocks() {
        // The flag is set before the loop, so binding runs once per list. layout_blocks must be
        // non-null when getLayoutBlocks first runs. A later setProductIdentifier does not rebind
        // blocks that are already bound; only setLayoutBlocks clears the flag.
        mtBlocksBound = true;
        for (BaseLayoutBlock layoutBlock : layout_blocks) {
            layoutBlock.setProductIdentifier(identifier);
        }
    }

    /**
     * Set ProductIdentifier for this Product
     *
     * @param identifier the ProductIdentifier
     */
    public void setProductIdentifier(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * set Ticket Description for the BaseProduct, that can be used to present the
     * specific Product.
     *
     * @param value the product description
     */
    public void setTicketDescription(String value) {
        ticket_description = value;
    }

    /**
     * Stores the html version of the description.
     *
     * @param value Description in HTML
     */
    public void setTicketDescriptionHtml(String value) {
        ticket_description_html = value;
    }

    /**
     * Stores the matching name of the ticket.
     *
     * @param value the matching name
     */
    public void setTicketMatchingName(String value) {
        ticket_matching_name = value;
    }

    /**
     * storing validation hints related to that product
     *
     * @param value the validation hint as string like: Only valid as single ticket on day of validation
     */
    public void setInstantlyValidityHint(String value) {
        instantly_validity_hint = value;
    }

    /**
     * storing divergent price hint related to that product
     *
     * @param value the validation hint as string like: Price differs from the integrated ticketing system
     */
    public void setDivergentPriceHint(String value) {
        divergent_price_hint = value;
    }

    /**
     * Mark the product as anonymous
     *
     * @param anonymous true if the product is marked as anonymous
     */
    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * define sale date start for that product
     *
     * @param sale_date_from the sale date start information
     */
    public void setSaleDateFrom(Date sale_date_from) {
        this.sale_date_from = sale_date_from;
    }

    /**
     * define sale date end for that product
     *
     * @param sale_date_to the sale date end information
     */
    public void setSaleDateTo(Date sale_date_to) {
        this.sale_date_to = sale_date_to;
    }

    /**
     * Gets Ticket Name
     *
     * @return Returns the Ticketname or null if unset
     */
    public String getTicketName() {
        return ticket_name;
    }

    public int getSemesterType() {
        return semester_type;
    }

    /**
     * Returns all LayoutBlocks
     *
     * @return List of LayoutBlocks
     */
    @Override
    public List<BaseLayoutBlock> getLayoutBlocks() {
        // Lazy binding: every getter that walks the blocks goes through here, so the blocks carry
        // the identifier before their fields are read.
        if (!mtBlocksBound) {
            bindBlocks();
        }
        return layout_blocks;
    }

    /**
     * Get the first occurrence of the content for the field with name "validation_date"
     *
     * @return Returns the content if found or null
     */
    public LayoutContent getValidationDateContent() {
        // Returns the first match, taking blocks in list order and then fields within each block;
        // later "validation_date" fields are ignored.
        List<BaseLayoutBlock> layoutBlocks = getLayoutBlocks();
        for (BaseLayoutBlock block : layoutBlocks) {
            List<BaseLayoutField> fields = block.getFields();
            for (BaseLayoutField field : fields) {
                // Calls equals on the field name, so every field visited before a match must have
                // a non-null name. The zones lookup below compares the other way and tolerates
                // null names.
                if (field.getName().equals("validation_date")) {
                    return field.getContent();
                }
            }
        }
        return null;
    }

    public BaseLayoutField getZoneLayoutField() {
        List<BaseLayoutBlock> layoutBlocks = getLayoutBlocks();
        for (BaseLayoutBlock block : layoutBlocks) {
            List<BaseLayoutField> fields = block.getFields();
            for (BaseLayoutField field : fields) {
                if ("zones".equals(field.getName())) {
                    return field;
                }
            }
        }
        return null;
    }

    public LayoutContent getZoneLayoutFieldContent() {
        BaseLayoutField zoneLayoutField = getZoneLayoutField();
        if (zoneLayoutField != null) {
            return zoneLayoutField.getContent();
        }
        return null;
    }

    /**
     * Returns Sale Date from or null
     *
     * @return Date or null if not set
     */
    public Date getSaleDateFrom() {
        return sale_date_from;
    }

    /**
     * Returns Sale Date to or null
     *
     * @return Date or null if not set
     */
    public Date getSaleDateTo() {
        return sale_date_to;
    }

    /**
     * Returns containing Ticket Description
     *
     * @return Descriptive String or null if unset
     */
    public String getTicketDescription() {
        return ticket_description;
    }

    /**
     * Returns containing HTML Ticket Description
     *
     * @return HTML String or null if unset
     */
    public String getTicketDescriptionHtml() {
        return ticket_description_html;
    }

    /**
     * Returns containing Matching Ticket Name
     *
     * @return Matching name or null if unset
     */
    @Override
    public String getTicketMatchingName() {
        return ticket_matching_name;
    }

    /**
     * Returns the instantly Validity Hint as String
     *
     * @return String instantly validity hint or null if unset
     */
    public String getInstantlyValidityHint() {
        return instantly_validity_hint;
    }

    /**
     * Returns the divergent Price Hint as String
     *
     * @return String divergent price hint or null if unset
     */
    public String getDivergentPriceHint() {
        return divergent_price_hint;
    }

    public boolean isPurchasableViaTimetable() {
        return purchasable_via_timetable;
    }

    public void setPurchasableViaTimetable(boolean purchasable_via_timetable) {
        this.purchasable_via_timetable = purchasable_via_timetable;
    }

    public String getExternalId() {
        return this.external_id;
    }

    public void setExternalId(String external_id) {
        this.external_id = external_id;
    }

    /**
     * Returns the product identifier for that Base Product
     *
     * @return ProductIdentifier
     */
    @Override
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    /**
     * Never returns null. Blocks without sub-product fields add nothing, so the result can be an
     * empty list.
     */
    public List <BaseLayoutField> getSubProductFields() {
        List<BaseLayoutField> subProductFields = new ArrayList<BaseLayoutField>();
        List<BaseLayoutBlock> blocks = this.getLayoutBlocks();
        for (BaseLayoutBlock block : blocks) {
            List<BaseLayoutField> fieldsWithSubProducts = block.getFieldsWithSubProducts();
            if (fieldsWithSubProducts.size() > 0) {
                subProductFields.addAll(fieldsWithSubProducts);
            }
        }
        return subProductFields;
    }

    public BigDecimal getStartingPrice() {
        return starting_price;
    }

    public String getStartingPriceString() {
        return starting_price == null ? null : starting_price.toString();
    }

    public void setStartingPriceString(String priceString) {
        // Same parsing rule as for weights: null clears the price, and a malformed string throws
        // NumberFormatException.
        this.starting_price = priceString == null ? null : new BigDecimal(priceString);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isStorableAsFavorite() {
        return storable_as_favorite;
    }

    public void setStorableAsFavorite(boolean storable_as_favorite) {
        this.storable_as_favorite = storable_as_favorite;
    }

    public boolean needsAuthentication() {
        return needs_authentication;
    }

    public void setNeedsAuthentication(boolean needs_authentication) {
        this.needs_authentication = needs_authentication;
    }

    public HashMap<String, String> getProcessChangeRelation() {
        return process_change_relation;
    }

    public void setProcessChangeRelation(HashMap<String, String> relation) {
        this.process_change_relation = relation;
    }

    public boolean isExternalProduct() {
        // Without an identifier the product is never external, even when external_id or a process
        // change relation is set.
        if (identifier == null) {
            return false;
        }

        // Any one of three signs is enough: the identifier reports external, a non-empty process
        // change relation, or a non-empty external_id.
        if (identifier.isExternalProduct()) {
            return true;
        } else if (process_change_relation != null && !process_change_relation.isEmpty()) {
            return true;
        } else if (external_id != null && !external_id.isEmpty()) {
            return true;
        }

        return false;
    }

    public boolean isContingentRequestRequired() {
        return contingent_request_required;
    }

    public void setContingentRequestRequired(boolean contingent_request_required) {
        this.contingent_request_required = contingent_request_required;
    }

    public boolean isUnsaleable() {
        return is_unsaleable;
    }

    public void setUnsaleable(boolean is_unsaleable) {
        this.is_unsaleable = is_unsaleable;
    }

    public NextAction getNextAction() {
        return next_action;
    }

    public void setNextAction(NextAction nextAction) {
        this.next_action = nextAction;
    }

    public boolean hasInstantlyValidityHint() {
        // Whitespace-only hints count as absent: "  " gives false, " x " gives true.
        return instantly_validity_hint != null && TextUtils.isGraphic(instantly_validity_hint);
    }

    public boolean hasDivergentPriceHint() {
        return divergent_price_hint != null && TextUtils.isGraphic(divergent_price_hint);
    }

    /**
     * Both bounds are exclusive and a missing bound is open. With from = 1000 ms, a reference of
     * 1000 ms gives false and 1001 ms gives true. With no dates at all, every time is in range.
     */
    public boolean isProductInSaleDateRange(long timeInMillis) {
        Date reference = new Date(timeInMillis);

        if (sale_date_from != null && sale_date_to == null) {
            return reference.after(sale_date_from);
        } else if (sale_date_from == null && sale_date_to != null) {
            return reference.before(sale_date_to);
        } else if (sale_date_from != null && sale_date_to != null) {
            return reference.after(sale_date_from) && reference.before(sale_date_to);
        } else if (sale_date_from == null && sale_date_to == null) {
            return true;
        }

        return false;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /////////////////////////////////////////
    // Methods for Ticket Security
    /////////////////////////////////////////
    public boolean isTicketSecurityEnabled() {
        return ticket_security_enabled;
    }

    public void setTicketSecurityEnabled(boolean ticket_security_enabled) {
        this.ticket_security_enabled = ticket_security_enabled;
    }

    public boolean isTicketSecurityFallback() {
        return ticket_security_fallback;
    }

    public void setTicketSecurityFallback(boolean ticket_security_fallback) {
        this.ticket_security_fallback = ticket_security_fallback;
    }

    @Override
    public String toString() {
        // The identifier is printed as its serialized JSON, with a null guard; the remaining
        // fields print through string concatenation.
        return "BaseProduct{" +
                "anonymous=" + anonymous +
                ", sale_date_to=" + sale_date_to +
                ", sale_date_from=" + sale_date_from +
                ", ticket_description_html='" + ticket_description_html + '\'' +
                ", ticket_description='" + ticket_description + '\'' +
                ", ticket_matching_name='" + ticket_matching_name + '\'' +
                ", ticket_name='" + ticket_name + '\'' +
                ", identifier= " + (identifier == null ? "null" : identifier.getSerializedJsonString()) +
                ", semester_type=" + semester_type +
                ", is_unsaleable=" + is_unsaleable +
                ", instantly_validity_hint='" + instantly_validity_hint + '\'' +
                ", divergent_price_hint='" + divergent_price_hint + '\'' +
                ", purchasable_via_timetable=" + purchasable_via_timetable +
                ", external_id='" + external_id + '\'' +
                ", storable_as_favorite=" + storable_as_favorite +
                ", needs_authentication=" + needs_authentication +
                ", mtBlocksBound=" + mtBlocksBound +
                ", contingent_request_required=" + contingent_request_required +
                ", next_action=" + next_action +
                ", ticket_security_enabled=" + ticket_security_enabled +
                ", ticket_security_fallback=" + ticket_security_fallback +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only identifier, names, descriptions, sale dates, layout blocks, anonymous and next_action
     * are parceled. Every other field comes back at its default after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.identifier, flags);
        dest.writeString(this.ticket_name);
        dest.writeString(this.ticket_matching_name);
        dest.writeString(this.ticket_description);
        dest.writeString(this.ticket_description_html);
        // -1 stands for a null date. A date exactly 1 ms before the epoch would therefore read
        // back as null.
        dest.writeLong(sale_date_from != null ? sale_date_from.getTime() : -1);
        dest.writeLong(sale_date_to != null ? sale_date_to.getTime() : -1);
        ParcelUtils.writeCollection(dest, layout_blocks, flags);
        // Stored as a byte; the reader treats any non-zero value as true.
        dest.writeByte(anonymous ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.next_action, flags);
    }

    public BaseProduct() {
    }

    /**
     * The read order must mirror writeToParcel. mtBlocksBound is not restored and starts false, so
     * the blocks are bound again on first access.
     */
    public BaseProduct(Parcel in) {
        this.identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.ticket_name = in.readString();
        this.ticket_matching_name = in.readString();
        this.ticket_description = in.readString();
        this.ticket_description_html = in.readString();
        long tmpSale_date_from = in.readLong();
        this.sale_date_from = tmpSale_date_from == -1 ? null : new Date(tmpSale_date_from);
        long tmpSale_date_to = in.readLong();
        this.sale_date_to = tmpSale_date_to == -1 ? null : new Date(tmpSale_date_to);
        this.layout_blocks = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
        this.anonymous = in.readByte() != 0;
        this.next_action = in.readParcelable(NextAction.class.getClassLoader());
    }

    public static final Creator<BaseProduct> CREATOR = new Creator<BaseProduct>() {
        @Override
        public BaseProduct createFromParcel(Parcel source) {
            return new BaseProduct(source);
        }

        @Override
        public BaseProduct[] newArray(int size) {
            return new BaseProduct[size];
        }
    };
}
