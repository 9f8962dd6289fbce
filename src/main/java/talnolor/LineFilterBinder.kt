/*
 * Syncs a radio group with a trip request's line filter mode and routes later selections to that
 * request.
 */
package talnolor

import android.widget.RadioGroup
import de.talnolor.android.R

class LineFilterBinder(val group: RadioGroup) : Function1<TripRequest, Unit> {
    override fun invoke(p1: TripRequest) {
        val buttonId = if (p1.journeyFilterLinesInclude) R.id.line_filter_include else R.id.line_filter_exclude
        group.check(buttonId)
        // The button is checked before the new listener is attached, so this check is not passed
        // to the listener made for p1.
        group.setOnCheckedChangeListener(LineFilterModeListener(p1))
    }
}
