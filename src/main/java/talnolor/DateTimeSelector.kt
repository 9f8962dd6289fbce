package talnolor

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import java.util.Locale

/** Writes a chosen date and time as the screen shows it. */
class DateTimeTextFormatter {
    fun format(time: Timestamp2, withDate: Boolean, withTime: Boolean): String = listOfNotNull(
        if (withDate) time.format("EEE dd.MM.yyyy", Locale.getDefault()) else null,
        if (withTime) time.formatTime() else null,
    ).joinToString(", ")
}

/**
 * The date and time chosen on a screen ([state], kept in the screen's view model), shown in the
 * screen's date/time field (R.id.text_datetime).
 */
class DateTimeSelector(builder: Builder) {
    class Builder(val context: Context) {
        var fragment: Fragment? = null
        var hasDateSelection = false
        var dateTimeData: MutableLiveData<Timestamp2?> = MutableLiveData()
        var formatter = DateTimeTextFormatter()
    }

    private val fragment = builder.fragment
    private val formatter = builder.formatter
    val state: MutableLiveData<Timestamp2?> = builder.dateTimeData
    var hasDateSelection = builder.hasDateSelection
    var showTime = true

    var time: Timestamp2?
        get() = state.value
        set(value) {
            state.value = value
            refresh()
        }

    fun selectTime(time: Timestamp2) {
        this.time = time
    }

    /** Shows the chosen date and time again. */
    fun refresh() {
        val time = state.value ?: return
        fragment?.view?.findViewById<TextView>(R.id.text_datetime)?.text = formatter.format(time, hasDateSelection, true)
    }
}
