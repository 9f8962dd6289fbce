package talnolor

import android.view.View
import android.view.ViewGroup
import de.talnolor.data.IntervalPushAbo

/** Picks the begin of a commuter alert's interval; the screen then shows the new interval. */
class BeginTimeClickListener(private val screen: PushIntervalScreen, private val content: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.editModel().subscription as? IntervalPushAbo ?: return
        TimePickerDialog(v.context, abo, abo.intervalBegin, PushIntervalScreen.Companion.SetIntervalBeginAction) {
            screen.setupIntervalButtons(content)
        }.show()
    }
}
