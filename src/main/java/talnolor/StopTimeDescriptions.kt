package talnolor

import de.talnolor.android.R
import de.talnolor.data.JourneySection
import de.talnolor.data.Section
import de.talnolor.utils.Text

/** What the guided trip's cards read out for a departure or arrival row: the ride, then the time. */
object NavigateDescriptions {
    @JvmStatic
    fun getNavigateStopTimeDescription(product: Platform?, stopTime: CharSequence, departure: Boolean): Text =
        Text.FromResource(if (departure) R.string.haf_descr_navigate_departure else R.string.haf_descr_navigate_arrival, product?.name ?: "", stopTime)
}

object StopTimeDescriptions {
    @JvmStatic
    fun getNavigateStopTimeDescription(journey: Section, stopTime: CharSequence, departure: Boolean): Text =
        NavigateDescriptions.getNavigateStopTimeDescription((journey as? JourneySection)?.journey?.product, stopTime, departure)
}
