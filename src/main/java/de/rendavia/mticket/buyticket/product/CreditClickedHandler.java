/*
 * Reacts to a tap on a credit product. From the ticket dashboard it opens a product screen for
 * that credit. Otherwise it either launches the journey planner or shows a dialog saying why the
 * credit cannot be bought here.
 */
package de.rendavia.mticket.buyticket.product;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

public class CreditClickedHandler {

    private static final String TAG = CreditClickedHandler.class.getSimpleName();

    private CreditClickedHandler() {
    }

    public static void onCreditClicked(boolean isOriginTicketDashboard, BaseProduct credit, TickeosActivity activity) {
        // Both conditions must hold to open the product screen; a null credit from the dashboard
        // falls to the else branch and gets the generic not-purchasable message.
        if (credit != null && isOriginTicketDashboard) {
            final String productOrigin = "credit";

            ProductFragment productFragment = new ProductFragment(credit.getProductIdentifier(), null);
            Bundle args = productFragment.initArguments();
            // Stores origin "credit" in the Bundle returned by initArguments before the
            // transaction adds the fragment.
            args.putString("origin", productOrigin);


            activity.getEosFragmentManager().performFragmentTransaction(productFragment, "ProductFragment");
        } else {
            int messageId = credit != null && credit.isPurchasableViaTimetable() ? R.string.eos_ms_tickeos_credit_notpurchasable_timetable_msg : R.string.eos_ms_tickeos_credit_notpurchasable_msg;
            // -1 marks that the journey planner was opened instead of showing a message
            if (credit != null && credit.isPurchasableViaTimetable() && TickeosLibraryInternal.getJourneyPlannerIntent() != null) {
                TickeosLibraryInternal.startJourneyPlannerActivity(activity, TickeosLibraryInternal.getJourneyPlannerIntent());
                messageId = -1;
            }
            if (messageId != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(messageId);
                builder.setNeutralButton(R.string.eos_ms_dialog_set, null);
                builder.show();
                // The tracked error text is the same string resource the dialog just displayed.
                Tracking.getTracker().trackErrorEvent("global", activity.getApplicationContext().getString(messageId));
            }
        }
    }
}
