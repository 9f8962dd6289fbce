/*
 * Describes the customer-credit entry of the options screen. It takes its label from a string
 * resource and is shown only for password or TCONNECT sign-in. When chosen, it opens the customer
 * credit screen through the hosting TickeosActivity and registers the options fragment as the
 * target, so results come back with request code 2.
 */
package de.rendavia.mticket.options.items;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.ticketing.core.BaseActivity;
import app.ticketing.core.customer.credit.CustomerCreditFragment;

import de.rendavia.android.libesp.MobileShopAuthType;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.tickeos.mobile.android.R;

/**
 * Option item for customer credit.
 */

public class CustomerCreditOptionItem extends BaseOptionItem {

    public static final int REQUEST_CODE_INFO_CHILD = 2;

    public CustomerCreditOptionItem(Context context) {
        super(context, context.getString(R.string.tickeos_option_customer_credit), null);
    }

    @Override
    public boolean isVisible(MobileShopAuthType mobileShopAuthType) {
        return mobileShopAuthType == MobileShopAuthType.USER_PASSWORD ||
                mobileShopAuthType == MobileShopAuthType.TCONNECT;
    }

    @Override
    public void onAction(BaseOptionFragment parentFragment) {
        // Any other host fails fast here, including a fragment whose activity is null, because the
        // cast below needs a TickeosActivity.
        if (!(parentFragment.getActivity() instanceof TickeosActivity)) {
            throw new IllegalStateException("couldn't perform Action without TickeosActivity");
        }
        BaseActivity activity = (TickeosActivity) parentFragment.getActivity();
        Fragment fragment = new CustomerCreditFragment();
        fragment.setTargetFragment(parentFragment, REQUEST_CODE_INFO_CHILD);
        activity.screenManager.show(fragment, null, true, CustomerCreditFragment.FRAGMENT_TAG);
    }
}
