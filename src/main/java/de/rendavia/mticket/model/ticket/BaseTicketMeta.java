/*
 * Holds one purchased ticket's metadata and derives its validity from timestamps, compared against
 * a supplied or network time in epoch milliseconds. Validity checks go through getValidityBegin
 * and getEffectiveValidityEnd, which fall back to epoch 0 or use an optional display end.
 * getTicketState caches a TicketState built by TicketStateFactory until that state's end has
 * passed, or until a setter for template, loading, download error or return-trip dates clears it.
 * The next_actions list supplies the rebuy, favorite and top-seller entries from which cart
 * products and the product identifier are picked. A device check against the active backend's
 * ticket security provider decides whether the ticket belongs to this device.
 */
package de.rendavia.mticket.model.ticket;

import android.content.Context;
import android.text.TextUtils;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.activation.Activation;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateFactory;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Mutable model with public setters. Every time comparison uses epoch milliseconds, with 0
 * standing in for a missing validity begin or end and -1 for a missing display end.
 */
@SuppressWarnings({"MagicNumber", "CyclomaticComplexity"})
public class BaseTicketMeta extends BaseModel {

    // Log tag for the null-date fallback warnings.
    private static final String TAG = "BaseTicketMeta";

    private String purchase_id;
    private String title;

    private String description;

    private boolean anonymous;

    private String customer_code;

    private Date validity_begin;
    private Date validity_end;
    // Optional override for the end of validity: when present and non-negative it replaces
    // validity_end in getEffectiveValidityEnd.
    private Date display_valid_end;
    // Optional end for showing the template; getEffectiveTemplateExpiredTime falls back to the
    // effective validity end when it is absent.
    private Date display_ticket_template_end;

    private String valid_datetime_string;

    private Date purchase_datetime;

    private String distribution_method;

    private String device_identifier;

    private BigDecimal price;

    private BigDecimal vat;

    private String currency;

    // Transient fields are skipped by Java serialization and, by default, by Gson. The placeholder
    // map and the three flags are therefore runtime-only and start as null or false after
    // deserialization.
    private transient Map<String, String> templatePlaceholderSubstitutions;

    private transient boolean hasTemplate = false;

    private transient boolean loading = false;

    private transient boolean hasDownloadError = false;

    private boolean ticket_security_enabled = false;

    private boolean ticket_security_fallback = false;

    // Filled from the next_actions key; it may be null until getTicketActions replaces it with an
    // empty list.
    @SerializedName("next_actions")
    private List<TicketAction> ticketActions;

    private Date return_trip_validity_begin;

    private Date return_trip_validity_end;

    private Activation activation;

    // Cached result of TicketStateFactory; null means it must be computed again on the next
    // getTicketState call.
    private TicketState mTicketState;

    private String backend_key;

    private String meta_id;

    // Called by the setters that change the template, loading, download-error and return-trip
    // fields, so the next getTicketState call rebuilds the state from the new values.
    private void invalidateTicketState() {
        mTicketState = null;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    // Returns a fresh identifier on each call, so changes to it do not affect this ticket.
    public TicketIdentifier getTicketIdentifier() {
        final TicketIdentifier ticketIdentifier = new TicketIdentifier();
        ticketIdentifier.setTicketId(purchase_id);
        ticketIdentifier.setCustomerCode(customer_code);
        ticketIdentifier.setAnonymous(anonymous);
        return ticketIdentifier;
    }

    public String getTitle() {
        return title;
    }

    // Null when no rebuy action exists; the action list is scanned twice, once for the check and
    // once for the value.
    public CartProduct getRebuyCartProduct() {
        return (getRebuyNextAction() != null) ? getRebuyNextAction().getCartProduct() : null;
    }

    public CartProduct getFavoriteCartProduct() {
        return (getFavoriteNextAction() != null) ? getFavoriteNextAction().getCartProduct() : null;
    }

    // Picks the first source that exists, in this order: rebuy action, then favorite, then top
    // seller. The chosen action's cart product must be non-null.
    public ProductIdentifier getProductIdentifier() {
        return (getRebuyNextAction() != null)
                ? getRebuyNextAction().getCartProduct().getProductIdentifier()
                : (getFavoriteNextAction() != null)
                ? getFavoriteNextAction().getCartProduct().getProductIdentifier()
                : (getTopSellerNextAction() != null)
                ? getTopSellerNextAction().getCartProduct().getProductIdentifier()
                : null;
    }

    public boolean canBuyAgain() {
        return getRebuyNextAction() != null;
    }

    // isGraphic requires at least one visible character, so a null, empty or whitespace-only
    // description counts as absent.
    public boolean hasDescription() {
        return (description != null) && TextUtils.isGraphic(description);
    }

    // Applies the same visibility rule as hasDescription to the device identifier.
    public boolean hasDeviceIdentifier() {
        return (device_identifier != null) && TextUtils.isGraphic(device_identifier);
    }

    public String getDescription() {
        return description;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getCustomerCode() {
        return customer_code;
    }

    // Because the fallback is epoch 0, a ticket without a begin is never treated as future by
    // isFuture.
    public long getValidityBegin() {
        // check if validity_begin is null to prevent NullPointer Exception in getTime().
        // set to 1970.01.01 00:00:00 if no other time is found
        if (validity_begin == null) {
            LogCat.w(TAG, "getValidityBegin(): The parameter validity_begin of the ticket " + getPurchaseId()
                    + " is null. Using Fallback 01.01.1970 00:00:00.");
            return new Date(0).getTime();
        }
        return validity_begin.getTime();
    }

    // With the same epoch 0 fallback, a ticket lacking both validity_end and a display end counts
    // as expired for any positive network time.
    public long getValidityEnd() {
        // check if validity_end is null to prevent NullPointer Exception in getTime().
        // set to 1970.01.01 00:00:00 if no other time is found
        if (validity_end == null) {
            LogCat.w(TAG, "getValidityEnd(): The parameter validity_end of the ticket " + getPurchaseId()
                    + " is null. Using Fallback 01.01.1970 00:00:00.");
            return new Date(0).getTime();
        }
        return validity_end.getTime();
    }

    /**
     * Gibt Gültigkeitsbereich als String zurück.
     *
     * @return validDatetimeString Datum in String
     */
    public String getValidDatetimeString() {
        return valid_datetime_string;
    }

    /**
     * Gibt erstellungszeitpunkt zurück.
     *
     * @return Zeitpunkt
     */
    public long getPurchaseDatetime() {
        // There is no fallback here: purchase_datetime must be set, or the call throws a
        // NullPointerException. isWarn and getWarnTimeEnd rely on it too.
        return purchase_datetime.getTime();
    }

    /**
     * Gibt erstellungszeitpunkt zurück.
     *
     * @return Datum
     */
    public Date getPurchaseDatetimeAsDate() {
        return purchase_datetime;
    }

    public String getDistributionMethod() {
        return distribution_method;
    }

    public String getDeviceIdentifier() {
        return device_identifier;
    }

    // Returns the first non-null action flagged for top sellers, or null; null entries in the list
    // are skipped.
    public TicketAction getTopSellerNextAction() {
        for (final TicketAction ticketAction : getTicketActions()) {
            if ((ticketAction != null) && ticketAction.forTopSeller()) {
                return ticketAction;
            }
        }
        return null;
    }

    // Same scan as getTopSellerNextAction, matching rebuy actions.
    public TicketAction getRebuyNextAction() {
        for (final TicketAction ticketAction : getTicketActions()) {
            if ((ticketAction != null) && ticketAction.forRebuy()) {
                return ticketAction;
            }
        }
        return null;
    }

    // Same scan, matching favorite actions.
    public TicketAction getFavoriteNextAction() {
        for (final TicketAction ticketAction : getTicketActions()) {
            if ((ticketAction != null) && ticketAction.forFavorites()) {
                return ticketAction;
            }
        }
        return null;
    }

    // On first use with no list set, creates and stores an empty list. Callers can then iterate
    // without a null check, and additions go into this ticket's list.
    public List<TicketAction> getTicketActions() {
        if (ticketActions == null) {
            ticketActions = new ArrayList<>();
        }
        return ticketActions;
    }

    // Uses the network-time date from the main component rather than the device clock.
    public TicketState getTicketState(final Context context, final int warnTimeSeconds) {
        return getTicketState(context, MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getCurrentDate(), warnTimeSeconds);
    }

    // Recomputes only when no state is cached, or when the cached state has an end that
    // currentDate is strictly past. For example, a state ending at 10:00 is reused at 09:59 and at
    // 10:00 itself but rebuilt at 10:01. A state with no end stays cached until a setter
    // invalidates it.
    public TicketState getTicketState(final Context context, final Date currentDate, final int warnTimeSeconds) {
        if ((mTicketState == null) || (mTicketState.hasEnd() && currentDate.after(mTicketState.getEnd()))) {
            mTicketState = TicketStateFactory.getCurrentState(context, currentDate, this, warnTimeSeconds);
        }

        return mTicketState;
    }

    // The warning window closes warnTimeSeconds after purchase; for example, a purchase at
    // 1,000,000 ms with 60 seconds gives 1,060,000 ms.
    public long getWarnTimeEnd(final int warnTimeSeconds) {
        return purchase_datetime.getTime() + (warnTimeSeconds * 1000);
    }

    // Strictly after: a begin equal to networkTime is already valid, not future.
    public boolean isFuture(final long networkTime) {
        return getValidityBegin() > networkTime;
    }

    // Both bounds are inclusive. With begin 1000 and effective end 5000, the ticket is valid at
    // 1000 and at 5000 but not at 5001.
    public boolean isValid(final long networkTime) {
        return (getValidityBegin() <= networkTime)
                && (getEffectiveValidityEnd() >= networkTime);
    }

    // Counterpart of the upper bound in isValid: a ticket is expired only once networkTime is past
    // the effective end.
    public boolean isExpired(final long networkTime) {
        return getEffectiveValidityEnd() < networkTime;
    }

    // True only inside the window from purchase up to purchase plus warnTimeSeconds, and only once
    // validity has begun. For example, with begin and purchase at 0 and 30 seconds, it warns at
    // 10,000 ms but not at 30,000 ms, since the window end is exclusive.
    public boolean isWarn(final long networkTime, final int warnTimeSeconds) {
        /* If the ticket is in the future (in validity range), always return false */
        if (isFuture(networkTime)) {
            return false;
        }

        /* If the ticket was bought in the future, always return false */
        if (purchase_datetime.getTime() > networkTime) {
            return false;
        }

        final long warnTimeEnd = getWarnTimeEnd(warnTimeSeconds);
        return warnTimeEnd > networkTime;
    }

    public boolean hasDownloadError() {
        return hasDownloadError;
    }

    public boolean hasTemplate() {
        return hasTemplate;
    }

    public boolean isLoading() {
        return loading;
    }

    // A display end, when set, takes precedence over validity_end even if it lies earlier.
    public long getEffectiveValidityEnd() {
        if (hasDisplayValidEnd()) {
            return display_valid_end.getTime();
        } else {
            return getValidityEnd();
        }
    }

    // Fallback chain: template display end, then display valid end, then validity_end, then epoch
    // 0.
    public long getEffectiveTemplateExpiredTime() {
        if (hasDisplayTicketTemplateEnd()) {
            return getDisplayTicketTemplateEnd();
        } else {
            return getEffectiveValidityEnd();
        }
    }

    // Expired strictly after the effective template time, matching the boundary used by isExpired.
    public boolean isTemplateExpired(final long networkTime) {
        return getEffectiveTemplateExpiredTime() < networkTime;
    }

    // Same check, made against the network time in milliseconds from the main component.
    public boolean isTemplateExpired(final Context context) {
        return isTemplateExpired(MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime());
    }

    // Negative times count as absent, matching the -1 sentinel of the getters and the setters that
    // store null for negative input.
    public boolean hasDisplayValidEnd() {
        return (display_valid_end != null) && (display_valid_end.getTime() >= 0);
    }

    public boolean hasDisplayTicketTemplateEnd() {
        return (display_ticket_template_end != null) && (display_ticket_template_end.getTime() >= 0);
    }

    // Returns -1 when unset, the same sentinel as getDisplayValidEnd.
    public long getDisplayTicketTemplateEnd() {
        return (display_ticket_template_end != null) ? display_ticket_template_end.getTime() : -1;
    }

    /**
     * Gibt die Zeit zurück, bis zu der das Ticket angezeigt werden darf.
     *
     * @return Default(-1) = kein Ablaufdatum, sonst die ms von 01.01.1970
     */
    public long getDisplayValidEnd() {
        return (display_valid_end != null) ? display_valid_end.getTime() : -1;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getVat() {
        return vat;
    }

    public String getVatString() {
        return (vat == null) ? null : vat.toString();
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getPriceString() {
        return (price == null) ? null : price.toString();
    }

    /**
     * Returns true if this ticket is an external entitlement, false otherwise.
     */
    public boolean isExternalEntitlement() {
        // Comparing from the constant returns false for a null distribution method instead of
        // throwing.
        if ("external_entitlement".equals(distribution_method)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if this ticket is an print ticket, false otherwise.
     */
    public boolean isPrintTicket() {
        if ("print".equals(distribution_method)) {
            return true;
        } else {
            return false;
        }
    }

    // Unlike hasDeviceIdentifier, this only requires a non-empty string, so a whitespace-only
    // identifier counts.
    public boolean hasAnyDeviceId() {
        return (getDeviceIdentifier() != null) && !TextUtils.isEmpty(getDeviceIdentifier());
    }

    // A ticket is accepted on any device when the active backend has no ticket security provider
    // or the ticket does not enable ticket security.
    public boolean isTicketForThisDevice(final Context context) {
        if (!BackendManager.getActiveBackend().hasTicketSecurityProvider() || !isTicketSecurityEnabled()) {
            return true;
        }

        // A missing provider device id becomes the string "none", which only matches a ticket
        // whose device_identifier is exactly "none"; a ticket without a device_identifier then
        // never matches.
        String deviceId = BackendManager.getActiveBackend().getTicketSecurityProvider(context).getDeviceIdentifier();
        if (deviceId == null) {
            deviceId = "none";
        }
        return deviceId.equals(getDeviceIdentifier());
    }

    // Needs a non-null activation with a return trip; callers can test hasActivation first.
    public Date getMaxReturnTripValidityEnd() {
        return this.activation.getReturnTrip().getMaxValidityEnd();
    }

    // Built once from purchase_id and backend_key; for example, "123" and "main" give "123_main".
    // A null part appears as "null", and later changes to either field do not update the cached
    // value unless setMetaId is called.
    public String getMetaId() {
        if (meta_id == null) {
            meta_id = purchase_id + "_" + backend_key;
        }

        return meta_id;
    }

    public Map<String, String> getTemplatePlaceholderSubstitutions() {
        return templatePlaceholderSubstitutions;
    }

    public void setPurchaseId(final String purchaseId) {
        this.purchase_id = purchaseId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setAnonymous(final boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCustomerCode(final String customerCode) {
        this.customer_code = customerCode;
    }

    public void setValidityBegin(final long validityBegin) {
        this.validity_begin = new Date(validityBegin);
    }

    public void setValidityEnd(final long validityEnd) {
        this.validity_end = new Date(validityEnd);
    }

    public void setValidDatetimeString(final String validDatetime) {
        this.valid_datetime_string = validDatetime;
    }

    public void setPurchaseDatetime(final long purchaseDatetime) {
        this.purchase_datetime = new Date(purchaseDatetime);
    }

    public void setDistributionMethod(final String distributionMethod) {
        this.distribution_method = distributionMethod;
    }

    public void setDeviceIdentifier(final String deviceIdentifier) {
        this.device_identifier = deviceIdentifier;
    }

    public void setTicketActions(final List<TicketAction> ticketActions) {
        this.ticketActions = ticketActions;
    }

    // Negative input clears the display end, so getDisplayValidEnd returns -1 and the effective
    // end falls back to validity_end.
    public void setDisplayValidEnd(final long displayValidEnd) {
        if (displayValidEnd >= 0) {
            this.display_valid_end = new Date(displayValidEnd);
        } else {
            this.display_valid_end = null;
        }
    }

    // Same rule for the template display end: negative input clears it.
    public void setDisplayTicketTemplateEnd(final long timestamp) {
        if (timestamp >= 0) {
            this.display_ticket_template_end = new Date(timestamp);
        } else {
            this.display_ticket_template_end = null;
        }
    }

    // Each of these runtime setters clears the cached ticket state, so the next getTicketState
    // call reflects the new flag.
    public void setTemplate(final boolean hasTemplate) {
        this.hasTemplate = hasTemplate;
        invalidateTicketState();
    }

    public void setLoading(final boolean loading) {
        this.loading = loading;
        invalidateTicketState();
    }

    public void setDownloadError(final boolean hasDownloadError) {
        this.hasDownloadError = hasDownloadError;
        invalidateTicketState();
    }

    public void setTicketSecurityEnabled(final boolean ticketSecurityEnabled) {
        this.ticket_security_enabled = ticketSecurityEnabled;
    }

    public void setTicketSecurityFallback(final boolean ticketSecurityFallback) {
        this.ticket_security_fallback = ticketSecurityFallback;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    // BigDecimal parsing throws NumberFormatException for non-numeric text; null clears the value.
    public void setVatString(final String vat) {
        this.vat = (vat == null) ? null : new BigDecimal(vat);
    }

    public void setVat(final BigDecimal vat) {
        this.vat = vat;
    }

    // Same parsing rule as setVatString.
    public void setPriceString(final String price) {
        this.price = (price == null) ? null : new BigDecimal(price);
    }

    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    public void setTemplatePlaceholderSubstitutions(final Map<String, String> templatePlaceholderSubstitutions) {
        this.templatePlaceholderSubstitutions = templatePlaceholderSubstitutions;
    }

    public Date getReturnTripValidityEnd() {
        return return_trip_validity_end;
    }

    // Clears the cached state so it is rebuilt with the new return-trip date on the next request.
    public void setReturnTripValidityEnd(final Date returnTripValidityEnd) {
        this.return_trip_validity_end = returnTripValidityEnd;
        invalidateTicketState();
    }

    public Date getReturnTripValidityBegin() {
        return return_trip_validity_begin;
    }

    public void setReturnTripValidityBegin(final Date returnTripValidityBegin) {
        this.return_trip_validity_begin = returnTripValidityBegin;
        invalidateTicketState();
    }

    // A return trip counts as activated only when both its begin and its end are set.
    public boolean isReturnTripActivated() {
        return (return_trip_validity_begin != null) && (return_trip_validity_end != null);
    }

    // Pending means no return trip is activated yet and networkTime lies strictly between
    // validity_end and the display end. For example, with end 1000 and display end 5000 it is
    // pending at 3000 but not at 1000 or 5000. With no display end, the -1 sentinel makes it
    // always false.
    public boolean isReturnTripPending(final long networkTime) {
        return !isReturnTripActivated() && (networkTime > getValidityEnd()) && (networkTime < getDisplayValidEnd());
    }

    // Checks only the end, and strictly before it; the return-trip begin is not compared.
    public boolean isReturnTripValid(final Date validityTime) {
        return isReturnTripActivated() && validityTime.before(getReturnTripValidityEnd());
    }

    public boolean isTicketSecurityEnabled() {
        return ticket_security_enabled;
    }

    public boolean isTicketSecurityFallback() {
        return ticket_security_fallback;
    }

    // False both with no activation and with an activation that lacks a return trip.
    public boolean hasActivation() {
        return activation != null && activation.hasReturnTrip();
    }

    public Activation getActivation() {
        return activation;
    }

    public void setActivation(final Activation activation) {
        this.activation = activation;
    }

    public String getBackendKey() {
        return backend_key;
    }

    public void setBackendKey(final String backendKey) {
        this.backend_key = backendKey;
    }

    public void setMetaId(final String metaId) {
        this.meta_id = metaId;
    }

    // Mirrors equals field for field. The transient flags, cached state, security flags,
    // return-trip dates, backend_key and meta_id are left out, so tickets differing only there are
    // equal and hash alike.
    @Override
    public int hashCode() {
        int result = purchase_id != null ? purchase_id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (anonymous ? 1 : 0);
        result = 31 * result + (customer_code != null ? customer_code.hashCode() : 0);
        result = 31 * result + (validity_begin != null ? validity_begin.hashCode() : 0);
        result = 31 * result + (validity_end != null ? validity_end.hashCode() : 0);
        result = 31 * result + (display_valid_end != null ? display_valid_end.hashCode() : 0);
        result = 31 * result + (display_ticket_template_end != null ? display_ticket_template_end.hashCode() : 0);
        result = 31 * result + (valid_datetime_string != null ? valid_datetime_string.hashCode() : 0);
        result = 31 * result + (purchase_datetime != null ? purchase_datetime.hashCode() : 0);
        result = 31 * result + (distribution_method != null ? distribution_method.hashCode() : 0);
        // Going through getTicketActions turns a null list into an empty one, so null and empty
        // lists hash and compare the same.
        result = 31 * result + getTicketActions().hashCode();
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (vat != null ? vat.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (device_identifier != null ? device_identifier.hashCode() : 0);
        result = 31 * result + (activation != null ? activation.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof accepts subclasses, so a subclass instance can equal a plain BaseTicketMeta
        // with the same fields.
        if (!(o instanceof BaseTicketMeta)) {
            return false;
        }

        final BaseTicketMeta that = (BaseTicketMeta) o;

        if (anonymous != that.anonymous) {
            return false;
        }
        if (!Objects.equals(purchase_id, that.purchase_id)) {
            return false;
        }
        if (!Objects.equals(title, that.title)) {
            return false;
        }
        if (!Objects.equals(description, that.description)) {
            return false;
        }
        if (!Objects.equals(customer_code, that.customer_code)) {
            return false;
        }
        if (!Objects.equals(validity_begin, that.validity_begin)) {
            return false;
        }
        if (!Objects.equals(validity_end, that.validity_end)) {
            return false;
        }
        if (!Objects.equals(display_valid_end, that.display_valid_end)) {
            return false;
        }
        if (!Objects.equals(display_ticket_template_end, that.display_ticket_template_end)) {
            return false;
        }
        if (!Objects.equals(valid_datetime_string, that.valid_datetime_string)) {
            return false;
        }
        if (!Objects.equals(purchase_datetime, that.purchase_datetime)) {
            return false;
        }
        if (!Objects.equals(distribution_method, that.distribution_method)) {
            return false;
        }
        if (!getTicketActions().equals(that.getTicketActions())) {
            return false;
        }
        if (!Objects.equals(price, that.price)) {
            return false;
        }
        if (!Objects.equals(vat, that.vat)) {
            return false;
        }
        if (!Objects.equals(currency, that.currency)) {
            return false;
        }
        if (!Objects.equals(device_identifier, that.device_identifier)) {
            return false;
        }
        return Objects.equals(activation, that.activation);
    }

}
