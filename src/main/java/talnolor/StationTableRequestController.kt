/*
 * Binds the request screen's views to a StateStore of the board request. refresh reads the stored
 * profile, fills the station name, the departure and arrival radio buttons and the time button,
 * and installs click listeners that write back and call refresh again. The builder's fields are
 * copied once at construction, so they must be set before the controller is created. The arrivals
 * choice lives in the request options, not in the store; the time goes into the store through
 * pickTime's date dialog followed by its time dialog.
 */
package talnolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.android.R
import java.util.Calendar

/**
 * Shows the departure board's request on the request screen ([Builder.inputListener]): the station,
 * the time (with date and time pickers) and departures or arrivals, and writes the choices back to
 * [Builder.stateStore].
 */
class StationTableRequestController(builder: Builder) {

    /**
     * Every field is optional; refresh does nothing without a screen view or a store.
     */
    class Builder(val context: Context) {
        var inputListener: Fragment? = null
        var stateStore: StateStore<StboardProfile>? = null
        var requestInitializer: StationTableRequestOptions? = null
        var compactStyle = false
    }

    private val context = builder.context
    private val screen = builder.inputListener
    private val stateStore = builder.stateStore
    private val options = builder.requestInitializer
    /**
     * Read on each refresh, so a change takes effect on the next call.
     */
    var hasTabDeparture = true
    var hasTabArrival = true

    /** Shows the current request and takes the user's choices from now on. */
    fun refresh() {
        // Returns quietly while the fragment has no view yet.
        val root = screen?.view ?: return
        val store = stateStore ?: return
        val profile = store.get()
        root.findViewById<TextView>(R.id.input_station)?.text = profile.location?.name
        val departures = root.findViewById<RadioButton>(R.id.radio_stationtable_departure)
        val arrivals = root.findViewById<RadioButton>(R.id.radio_stationtable_arrival)
        departures?.visibility = if (hasTabDeparture) View.VISIBLE else View.GONE
        arrivals?.visibility = if (hasTabArrival) View.VISIBLE else View.GONE
        // Without options the departures button is checked.
        val arrivalsOnly = options?.isArrivalsOnly() == true
        departures?.isChecked = !arrivalsOnly
        arrivals?.isChecked = arrivalsOnly
        // Each refresh sets new listeners that replace the old ones, so repeated refreshes don't
        // stack handlers.
        departures?.setOnClickListener { options?.setArrivalsOnly(false); refresh() }
        arrivals?.setOnClickListener { options?.setArrivalsOnly(true); refresh() }
        root.findViewById<TextView>(R.id.button_time)?.let { button ->
            val time = profile.requestTime
            // Formats the millis as day.month. hour:minute, for example "07.03. 14:05"; without a
            // request time the "now" string is shown.
            button.text = time?.let { "%1\$td.%1\$tm. %1\$tH:%1\$tM".format(it.getMillis()) } ?: context.getString(R.string.haf_now)
            button.setOnClickListener { pickTime(store) }
        }
    }

    private fun pickTime(store: StateStore<StboardProfile>) {
        // The dialogs open at the stored request time, or at the current moment when there is
        // none.
        val calendar = Calendar.getInstance().apply { store.get().requestTime?.let { timeInMillis = it.getMillis() } }
        // The date dialog's callback opens a 24-hour time dialog; the store changes only after
        // both are confirmed.
        DatePickerDialog(screen!!.requireContext(), { _, year, month, day ->
            TimePickerDialog(screen.requireContext(), { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                // Seconds are zeroed before the time is stored; refresh then shows the new time.
                store.modify { applyRequestTime(Timestamp2(calendar.timeInMillis)) }
                refresh()
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
