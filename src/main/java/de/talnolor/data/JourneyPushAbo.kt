/*
 * Represents a push subscription for a single journey, holding optional departure and arrival
 * locations and times next to it and answering AboInfo queries from them. createCopy builds a new
 * instance on the same journey, then copyInto transfers the five journey fields before handing
 * over to PushAbo for the inherited state. The operation-day queries all read the first
 * operation-days entry of the journey's stops. Equality and hashing depend on the journey alone.
 */
package de.talnolor.data

import talnolor.TimeUtils
import talnolor.Location
import talnolor.Timestamp2
import kotlinx.serialization.Serializable

@Serializable
data class JourneyPushAbo(
    var journey: Journey
) : PushAbo(), AboInfo {
    override var id: String = ""

    var journeyId: String? = null

    var journeyDepartureLocation: Location? = null
    var journeyArrivalLocation: Location? = null

    var journeyDepartureTime: Timestamp2? = null
    var journeyArrivalTime: Timestamp2? = null

    override fun copyInto(other: PushAbo) {
        // The cast throws ClassCastException when other is any other PushAbo subtype.
        val copyJourneyPushAbo = other as JourneyPushAbo

        copyJourneyPushAbo.journeyId = journeyId

        copyJourneyPushAbo.journeyDepartureLocation = journeyDepartureLocation
        copyJourneyPushAbo.journeyArrivalLocation = journeyArrivalLocation

        copyJourneyPushAbo.journeyDepartureTime = journeyDepartureTime
        copyJourneyPushAbo.journeyArrivalTime = journeyArrivalTime

        super.copyInto(other)
    }

    override fun createCopy(): PushAbo {
        // The journey goes in through the constructor because copyInto does not transfer it, so
        // the copy shares the same Journey object.
        val abo = JourneyPushAbo(journey)
        copyInto(abo)
        return abo
    }

    override fun getStartLocationName(): String? {
        return journeyDepartureLocation?.name
    }

    override fun getDestinationLocationName(): String? {
        return journeyArrivalLocation?.name
    }

    override fun getAboStartDate(): Timestamp2? {
        return journeyDepartureTime
    }

    // First entry of the journey's operation days, if any
    val operationDays: OperationDays?
        get() = journey.stops?.operationDays?.firstOrNull()

    override fun getOperationDaysText(): String? {
        return operationDays?.text
    }

    override fun getSelectableWeekdaysBitfield(): BooleanArray? {
        // This returns the journey's own array, so changes made by a caller reach the journey's
        // data.
        return operationDays?.days
    }

    override fun getTimetableBegin(): Timestamp2? {
        // With no operation days or no begin value, this falls through to null.
        operationDays?.begin?.let {
            return TimeUtils.toDateTime(it, null)
        }
        return null
    }

    override fun getTimetableEnd(): Timestamp2? {
        operationDays?.end?.let {
            return TimeUtils.toDateTime(it, null)
        }
        return null
    }

    /**
     * Only the journey is compared, so two subscriptions with different ids or cached fields are
     * equal when their journeys are, and hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JourneyPushAbo) return false

        return journey == other.journey
    }

    override fun hashCode(): Int {
        return journey.hashCode()
    }

    override fun toString(): String {
        return "JourneyPushAbo(journey=$journey)"
    }
}

typealias JourneySubscription = JourneyPushAbo
