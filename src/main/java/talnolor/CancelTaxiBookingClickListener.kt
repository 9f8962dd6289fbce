/*
 * On click, shows a dialog asking the user to confirm cancelling the fragment's taxi booking.
 * Confirming goes to ConfirmCancelClickListener, and going back or dismissing the dialog is
 * handled by separate listeners.
 */
package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

internal class CancelTaxiBookingClickListener(private val fragment: TaxiBookingDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AlertDialog.Builder(fragment.requireActivity())
        builder.setMessage(R.string.haf_xbook_cancel_taxi_booking_confirmation_message)
        builder.setPositiveButton(R.string.haf_xbook_booking_cancel, ConfirmCancelClickListener(fragment))
        builder.setNegativeButton(R.string.haf_back, KeepBookingClickListener())
        builder.setOnCancelListener(CancelDialogListener())
        builder.show()
    }
}
