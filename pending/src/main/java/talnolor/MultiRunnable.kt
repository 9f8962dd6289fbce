/*
 * Runnable doing one of two UI updates chosen by type: 0 writes a location's name into the taxi
 * booking start field, skipped if the fragment has no view; any other type hands a list to a
 * selection controller.
 */
package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

class MultiRunnable(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val taxiBookingFragment = target as TaxiBookingFragment
                val location = payload as Location
                val view = taxiBookingFragment.view
                view?.findViewById<TextView>(R.id.text_input_start)?.setText(location.name)
            }
            else -> {
                val selectionController = target as SelectionController
                val items = payload as List<*>
                selectionController.setItems(items)
            }
        }
    }
}
