/*
 * Shows a cancelable loading dialog for the owning fragment, dismissing any earlier one first, and
 * stores the new dialog in the fragment's loadingDialog field so later code can dismiss it.
 */
package talnolor;

import android.content.DialogInterface;

import de.talnolor.android.R;

public final class ShowLoadingDialogRunnable implements Runnable {

    public final TalnolorBaseFragment owner;
    public final DialogInterface.OnCancelListener cancelListener;

    public ShowLoadingDialogRunnable(TalnolorBaseFragment outerThis, DialogInterface.OnCancelListener cancelListener) {
        this.owner = outerThis;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        // Any loading dialog still referenced is dismissed first, so the newly built dialog
        // replaces it as the only one.
        AppDialog oldLoadingDialog = owner.loadingDialog;
        if (oldLoadingDialog != null) {
            oldLoadingDialog.dismiss();
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner.requireContext());
        // Cancelable, so cancelling it by back press runs cancelListener.
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        owner.loadingDialog = builder.show();
        // Runs after show(), once the dialog exists, and swaps the builder's default content for
        // the loading layout.
        owner.loadingDialog.setContentView(R.layout.haf_load_view);
    }

}
