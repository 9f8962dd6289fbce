/*
 * Shows a purchase confirmation dialog and starts the follow-up ticket work, through one shared
 * instance that listens to TickeosLibrary purchase and download events. The host calls onStart to
 * register the listeners and onStop to unregister them and dismiss any open dialog. updateActivity
 * swaps the held context between those calls. A finished purchase either syncs tickets or
 * downloads ticket templates, depending on the active backend, and the dialog is dismissed once
 * all ticket downloads finish. The context is held through a WeakReference, so the shared instance
 * does not keep an Activity reachable.
 */
package de.rendavia.mticket.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

public final class PurchaseFinishedHandler implements TickeosLibraryPurchaseEventListener,
        TickeosLibraryTicketDownloadEventListener {

    /**
     * Created lazily by getInstance and never reset, so the context passed to later getInstance
     * calls is ignored; use updateActivity to point the instance at a new Activity.
     */
    private static PurchaseFinishedHandler sInstance;
    private WeakReference<Context> mWeakContext;
    /**
     * Holds the dialog built last; each show replaces it, and dismissPurchaseFinishedDialog only
     * acts on it while it is showing.
     */
    private AlertDialog mPurchaseDialog;

    private PurchaseFinishedHandler(Context context) {
        mWeakContext = new WeakReference<>(context);
    }

    private void dismissPurchaseFinishedDialog() {
        if (mPurchaseDialog != null && mPurchaseDialog.isShowing()) {
            mPurchaseDialog.dismiss();
        }
    }

    public static PurchaseFinishedHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PurchaseFinishedHandler(context);
        }

        return sInstance;
    }

    @SuppressLint("InflateParams")
    private void showPurchaseFinishedDialog(boolean isFree, boolean requiresMailValidation) {
        // The held context must be an Activity, because it is cast to one below before the dialog
        // is shown.
        Context context = mWeakContext.get();

        int stringRessource = R.string.eos_ms_dialog_purchase_Confirmation_message;
        // The credit message is used only for a paid product that needs mail validation, e.g.
        // isFree=false with requiresMailValidation=true; every other combination keeps the default
        // confirmation text.
        if (!isFree && requiresMailValidation) {
            stringRessource = R.string.eos_ms_dialog_credit_purchase_Confirmation_message;
        }
        mPurchaseDialog = CustomInfoDialog.build(mWeakContext.get(), R.string.eos_ms_dialog_purchase_Confirmation_title, stringRessource)
                .setIcon(R.drawable.eos_ms_tickeos_ic_badge_check_mask)
                .create();

        // A finishing Activity gets no dialog, but mPurchaseDialog is still replaced, so a later
        // dismiss finds it not showing and does nothing.
        if (!((Activity)context).isFinishing()) {
            mPurchaseDialog.show();
        }
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        dismissPurchaseFinishedDialog();
    }

    @Override
    public void onPurchaseFinished(boolean isFreeProduct, boolean requiresMailValidation) {
        // The backend can suppress the dialog, but the ticket sync or template download below runs
        // either way.
        if (!BackendManager.getActiveBackend().hasFeatureHidePurchaseFinishedDialog()) {
            showPurchaseFinishedDialog(isFreeProduct, requiresMailValidation);
        }

        if (BackendManager.getActiveBackend().usesWebViewProductList()) {
            // sync tickets
            TickeosLibraryInternal.syncTickets(mWeakContext.get(), true, false, true);
        } else {
            TickeosLibrary.downloadTicketTemplates(mWeakContext.get());
        }
    }

    @Override
    public void onPurchaseInterrupted() {
        // sync tickets
        TickeosLibraryInternal.syncTickets(mWeakContext.get(), true, false, true);
    }

    @Override
    public void onTicketDownloadFailed(String ticketId, int errorCode) {
        // Not relevant in this handler
    }

    @Override
    public void onTicketDownloadFinished(String ticketId) {
        // Not relevant in this handler
    }

    @Override
    public void onTicketDownloadStarted(String ticketId) {
        // Not relevant in this handler
    }

    public void onStart() {
        // register purchase and download listeners
        TickeosLibrary.addPurchaseEventListener(this);
        TickeosLibrary.addTicketDownloadEventListener(this);
    }

    public void onStop() {
        // unregister purchase and download listeners
        TickeosLibrary.removePurchaseEventListener(this);
        TickeosLibrary.removeTicketDownloadEventListener(this);
        // Dismissing here keeps the dialog from staying attached to an Activity that has stopped.
        dismissPurchaseFinishedDialog();
    }

    public void updateActivity(Context context) {
        // Update the Activity reference.
        mWeakContext = new WeakReference<>(context);
    }
}
