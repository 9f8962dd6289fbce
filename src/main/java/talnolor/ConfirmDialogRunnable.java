/*
 * Shows a confirmation dialog titled with the message. OK hands the callback to a
 * ConfirmClickListener for the fragment, and Cancel has no listener, so it only closes the dialog.
 */
package talnolor;

import de.talnolor.android.R;

public final class ConfirmDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final String message;
    public final ConfirmCallback listener;

    public ConfirmDialogRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, String message, ConfirmCallback listener) {
        this.fragment = pushSubscriptionsFragment;
        this.message = message;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // runs.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(this.message);
        builder.setPositiveButton(R.string.haf_ok, new ConfirmClickListener(fragment, this.listener));
        builder.setNegativeButton(R.string.haf_cancel, null);
        builder.show();
    }
}
