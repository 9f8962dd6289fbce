/*
 * Shows the selected payment method as a list item and opens a payment list when it is tapped.
 * setValue parses a JSON Payment, keeps it, and redraws the item through updateViewHolder.
 * getValue and putJsonValue both use only the payment's id. updateViewHolder writes to the holder
 * created in onCreateView, so onCreateView must run before initValue or setValue.
 */
package de.rendavia.mticket.view.viewtypes;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.cache.UrlDrawableCache;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItemPayment;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItemPayment;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;
import androidx.core.content.res.ResourcesCompat;

public class ViewTypePaymentChoice extends ViewType {
    private static final String TAG = "ViewTypePaymentChoice";

    /**
     * The parsed payment; null until setValue parses one, and also null after setValue with a null
     * string.
     */
    private Payment mPayment;
    private EosUiViewHolderListItemPayment mViewHolder;

    public ViewTypePaymentChoice(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    /**
     * Always resets the image to the unknown logo first. A resource key is tried before the logo
     * URL, and the URL is also used when the resource stream comes back null. Stored payments show
     * their hint text; other payments show the change prompt.
     */
    private void updateViewHolder() {
        getViewHolder().setPaymentImage(ResourcesCompat.getDrawable(getResources(), R.drawable.eos_ms_payment_logo_unknown, getContext().getTheme()));
        if (mPayment != null) {
            getViewHolder().setHeadlineText(mPayment.getName());

            final String resourceId = mPayment.getLogoResourceIdentifier();

            // TextUtils.isGraphic requires at least one visible character, so a blank key such as
            // "  " goes straight to the URL branch.
            if (resourceId != null && TextUtils.isGraphic(resourceId)) {
                TickeosLibraryInternal.asyncOpenResourceByKey(getContext(), this, resourceId,
                        (resourceKey, resourceStream) -> {
                            if (resourceStream != null) {
                                TypedValue typedValue = new TypedValue();
                                // Uses the default density, and since Resources is passed as null,
                                // no resource-based scaling is applied to the decoded logo.
                                typedValue.density = TypedValue.DENSITY_DEFAULT;
                                Drawable d = Drawable.createFromResourceStream(null, typedValue, resourceStream, null);
                                getViewHolder().setPaymentImage(d);
                            } else if (mPayment.getLogoUrl() != null && TextUtils.isGraphic(mPayment.getLogoUrl())) {
                                UrlDrawableCache.getDrawable(mPayment.getLogoUrl(), getViewHolder().getPaymentListItem().getPaymentIcon());
                            }
                        });
            } else if (mPayment.getLogoUrl() != null && TextUtils.isGraphic(mPayment.getLogoUrl())) {
                UrlDrawableCache.getDrawable(mPayment.getLogoUrl(), getViewHolder().getPaymentListItem().getPaymentIcon());
            }
            if (mPayment.isStored()) {
                getViewHolder().setValueText(mPayment.getHintText());
            } else {
                getViewHolder().setValueText(getContext().getString(R.string.eos_ms_tickeos_payment_change));
            }
        } else {
            // Without a payment only the headline changes; the value text keeps whatever it showed
            // before.
            getViewHolder().setHeadlineText(getContext().getString(R.string.eos_ms_tickeos_no_payment_selected));
        }
    }

    @Override
    public boolean saveToFavorites() {
        return false;
    }

    @Override
    public String getJsonFieldName() {
        return "id";
    }

    @Override
    public EosUiViewHolderListItemPayment getViewHolder() {
        return mViewHolder;
    }

    @Override
    public void initValue() {
        updateViewHolder();
    }

    @Override
    public EosUiViewHolderListItemPayment onCreateView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        final EosUiListItemPayment listItemPayment = new EosUiListItemPayment(getContext(), null, R.attr.eosUiListItemPaymentSmallStyle);
        mViewHolder = new EosUiViewHolderListItemPayment(listItemPayment, getContext());
        return mViewHolder;
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
        // Clears focus from the currently focused view, for example an open text input, before the
        // payment list is shown.
        final View focused = getLayoutFieldManager().getBlock().getFragment().getActivity().getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        startFragment(new PaymentListFragment(false), "PaymentListFragment");
    }

    @Override
    public void setValue(String value) {
        try {
            // A null string parses to a null payment, which shows the no-payment headline.
            mPayment = GsonUtils.getGson().fromJson(value, Payment.class);
            updateViewHolder();
        } catch (JsonSyntaxException e) {
            // On malformed JSON the previous payment and view stay unchanged and only a warning is
            // logged.
            LogCat.w(TAG, JsonSyntaxException.class.getName() + e.getMessage());
        }
    }

    /** The chosen payment's id: setValue keeps the payment, which the required check reads here. */
    @Override
    public String getValue() {
        return mPayment != null ? mPayment.getId() : null;
    }

    @Override
    public void putJsonValue(JsonObject request, boolean supportSubproducts, boolean omitEmptyPropertyValueFields) {
        // Without a payment nothing is added to the request.
        if (mPayment != null) {
            addPropertyToRequestBlock(request, mPayment.getId());
        }
    }

}
