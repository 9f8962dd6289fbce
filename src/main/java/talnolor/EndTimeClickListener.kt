package talnolor

import android.view.View
import android.view.ViewGroup
import de.talnolor.data.IntervalPushAbo

/** Picks the end of a commuter alert's interval; the screen then shows the new interval. */
class EndTimeClickListener(private val screen: PushIntervalScreen, private val content: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.editModel().subscription as? IntervalPushAbo ?: return
        TimePickerDialog(v.context, abo, abo.intervalEnd, PushIntervalScreen.Companion.SetIntervalEndAction) {
            screen.setupIntervalButtons(content)
        }.show()
    }
}
