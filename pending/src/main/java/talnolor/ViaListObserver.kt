/*
 * Mirrors the via locations of each new TripRequest into the via input rows, and a null request
 * leaves the view unchanged.
 */
package talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.data.history.asSmart
import de.talnolor.ui.view.ViaListView

class ViaListObserver(private val owner: ViaListOwner, private val vias: ViaListView) : Observer<TripRequest?> {
    override fun onChanged(tripRequest: TripRequest?) {
        if (tripRequest != null) {
            // For each via slot, a missing location clears the text, hides the delete button,
            // disables the duration and resets it to 0.
            for (i in 0 until RequestOptionsConfig.viaCount()) {
                val location = tripRequest.viaLocations[i]?.asSmart()
                val provided = location != null
                vias.setViaInputText(i, (if (provided) location!!.title else null))
                vias.setViaDeleteVisibility(i, if (provided) View.VISIBLE else View.GONE)
                vias.setDurationEnabled(i, provided)
                vias.setDurationValue(i, if (provided) tripRequest.viaDurations[i] else 0)
            }
        }
    }
}
