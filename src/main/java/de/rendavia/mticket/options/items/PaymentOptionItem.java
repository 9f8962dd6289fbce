/*
 * Opens the payment method list when the backend reports the payment manager feature and the user
 * is signed in by AUTHORIZATION or TCONNECT.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class PaymentOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return backend.hasFeaturePaymentManager();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        // Both registered auth types are accepted here, unlike the entitlement item, which allows
        // only AUTHORIZATION.
        return (authType == MobileShopAuthType.AUTHORIZATION || authType == MobileShopAuthType.TCONNECT);
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        if (fragment.getActivity() instanceof TickeosActivity) {
            PaymentListFragment paymentFragment = new PaymentListFragment(true);
            ((TickeosActivity) fragment.getActivity()).getEosFragmentManager().performFragmentTransaction(paymentFragment, "PaymentListFragment");
        } else {
            // A host of another activity type, or a null activity, fails here instead of showing
            // the list.
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }
}
