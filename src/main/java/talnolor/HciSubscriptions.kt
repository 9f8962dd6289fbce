/*
 * Turns one of the app's push subscriptions into the request part for its kind. Each kind fills
 * one field and leaves the other three null.
 */
package talnolor

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushAbo

/** The parts of a subscription call that say what a subscription watches. */
class HciSubscriptions(
    val con: ConSubscr? = null,
    val interval: IntervalSubscr? = null,
    val journey: JourneySubscr? = null,
    val rss: RssSubscr? = null,
) {
    companion object {
        fun of(abo: PushAbo): HciSubscriptions {
            // Computed for every kind, though the journey kind doesn't send it.
            val weekdays = AboValueConverters.weekdaysToString(abo.selectedWeekdays)
            // The when has no else, so it compiles only if these three kinds cover every PushAbo.
            // The interval start is treated as minutes of the day, e.g. 545 becomes "090500".
            return when (abo) {
                is ConnectionPushAbo -> HciSubscriptions(con = ConSubscr(abo.connection.reconstructionKey, weekdays))
                is IntervalPushAbo -> HciSubscriptions(interval = IntervalSubscr(
                    abo.reqParams.startLocation?.extId,
                    abo.reqParams.targetLocation?.extId,
                    abo.intervalBegin.getTimeOfDay().let { "%02d%02d00".format(it / 60, it % 60) },
                    abo.reqParams.period,
                    weekdays,
                ))
                is JourneyPushAbo -> HciSubscriptions(journey = JourneySubscr(abo.journeyId ?: abo.journey.handle?.data))
            }
        }
    }
}
