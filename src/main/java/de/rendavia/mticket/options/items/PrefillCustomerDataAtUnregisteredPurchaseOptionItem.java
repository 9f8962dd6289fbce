package de.rendavia.mticket.options.items;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

/**
 * OptionItem with a checkbox that lets an unregistered user decide whether
 * customer data is kept to prefill the customer form of a later purchase.
 */
public class PrefillCustomerDataAtUnregisteredPurchaseOptionItem extends BaseOptionItem {
    private static final String TAG = PrefillCustomerDataAtUnregisteredPurchaseOptionItem.class.getSimpleName();

    @Override
    public boolean getCheckboxState() {
        // Defaults to false, so prefilling customer data is opt-in.
        return SharedPrefs.readBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);
    }

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        // Needs both the anonymous purchase feature and the prefill feature.
        return backend.hasFeatureAnonymousPurchase() && backend.hasFeaturePrefillCustomerDataAtUnregisteredPurchase();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        final MobileShopSession mobileShopSession = MainComponentLocator.getMainComponent(getContext()).getSession();
        // The authType argument is ignored; visibility follows the session's current auth type
        // instead.
        return !mobileShopSession.isCurrentAuthTypeRegistered();
    }

    /**
     * Turning the box off also deletes the stored fields, so re-enabling it starts with nothing to
     * prefill. Turning it on stores no data yet.
     */
    @Override
    public void onAction(InfoOptionFragment fragment) {
        // checkbox: use personal data for unregistered customer
        if (getCheckboxState()) {

            // deselect checkbox
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);

            // forget the stored customer data
            SharedPrefs.removeValue(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL);

        } else {
            // select checkbox
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, true);
        }
    }
}
