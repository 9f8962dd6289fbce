/*
 * Models a push subscription for connections whose time window is stored entirely in the
 * TripRequest, as requestTime for the start and period in minutes. intervalBegin and intervalEnd
 * derive timestamps from those two fields. setIntervalBegin and setIntervalEnd rewrite both
 * fields, keeping one end of the window fixed and clamping the length. Equality, hashing and
 * copying depend only on reqParams and baimCtxRecon, and setBaimEnabled stores the accessibility
 * choice as a request parameter.
 */
package de.talnolor.data

import talnolor.ConnectionPushAbo2
import talnolor.TalnolorConnectionRequestParamsSerializer
import talnolor.Timestamp2
import talnolor.TripRequest
import java.util.Calendar
import kotlinx.serialization.Serializable

/**
 * Push subscription for connections within a time interval, described by its request parameters.
 */
@Serializable
data class IntervalPushAbo @JvmOverloads constructor(
    @Serializable(TalnolorConnectionRequestParamsSerializer::class) override var reqParams: TripRequest, override val baimCtxRecon: String? = null
) : PushAbo(null), ConnectionPushAbo2 {

    /**
     * The id starts empty and takes no part in equals or hashCode.
     */
    override var id: String = ""

    override val startLocationName
        get() = reqParams.startLocation?.name

    override val destinationLocationName
        get() = reqParams.targetLocation.name

    val aboDate: Timestamp2?
        get() = reqParams.requestTime

    public override fun createCopy(): PushAbo {
        // Copying reqParams through the TripRequest constructor keeps later setter calls on one
        // subscription from changing the request object held by the other.
        val abo = IntervalPushAbo(TripRequest(reqParams), baimCtxRecon)
        copyInto(abo)
        return abo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntervalPushAbo) return false

        if (reqParams != other.reqParams) return false
        if (baimCtxRecon != other.baimCtxRecon) return false

        return true
    }

    override fun setBaimEnabled(enabled: Boolean) {
        reqParams.setParam(
            true,
            "baim",
            if (enabled) "completeBarrierfree" else "notBarrierfree"
        )
    }

    /**
     * This throws if requestTime is null; intervalEnd and both setters have the same requirement.
     */
    val intervalBegin: Timestamp2
        get() = reqParams.requestTime!!

    val intervalEnd: Timestamp2
        get() {
            // The work is done on a copy so that adding the period does not move the stored start
            // time.
            val intervalEnd = Timestamp2(reqParams.requestTime!!)
            intervalEnd.addMinutes(reqParams.period)

            return intervalEnd
        }

    /**
     * Moves the interval start to [begin] while keeping the end time; the resulting
     * period is limited to the range from [minPeriod] to [maxPeriod].
     */
    fun setIntervalBegin(begin: Timestamp2, maxPeriod: Int, minPeriod: Int) {
        // The old end is computed before the new start is applied, because that end is what this
        // method keeps.
        val intervalEnd = Timestamp2(reqParams.requestTime!!)
        intervalEnd.addMinutes(reqParams.period)
        reqParams.applyRequestTime(begin)
        // The end moves onto the date of the new begin and keeps its time of day; if needsDayShift
        // reports true, it is pushed a further 24 hours.
        intervalEnd[Calendar.YEAR] = begin[Calendar.YEAR]
        intervalEnd[Calendar.MONTH] = begin[Calendar.MONTH]
        intervalEnd[Calendar.DAY_OF_MONTH] = begin[Calendar.DAY_OF_MONTH]
        if (Timestamp2.needsDayShift(intervalEnd, begin)) {
            intervalEnd.addHours(24)
        }
        // The period is clamped. With minPeriod 15 and maxPeriod 120, a span of 150 gives 120, a
        // span of 5 gives 15, and a span of 30 stays 30.
        if (intervalEnd.minutesUntil(begin) > maxPeriod) {
            reqParams.period = maxPeriod
        } else if (intervalEnd.minutesUntil(begin) < minPeriod) {
            reqParams.period = minPeriod
        } else {
            reqParams.period = intervalEnd.minutesUntil(begin).toInt()
        }
    }

    /**
     * Moves the interval end to [end] while keeping the start time; the resulting
     * period is limited to the range from [minPeriod] to [maxPeriod] and the start is derived from it.
     */
    fun setIntervalEnd(end: Timestamp2, maxPeriod: Int, minPeriod: Int) {
        // The start time of day is placed on the date of the new end; if needsDayShift reports
        // true, it moves back 24 hours.
        val intervalBegin = Timestamp2(reqParams.requestTime!!)
        intervalBegin[Calendar.YEAR] = end[Calendar.YEAR]
        intervalBegin[Calendar.MONTH] = end[Calendar.MONTH]
        intervalBegin[Calendar.DAY_OF_MONTH] = end[Calendar.DAY_OF_MONTH]
        if (Timestamp2.needsDayShift(end, intervalBegin)) {
            intervalBegin.addHours(-24)
        }
        if (end.minutesUntil(intervalBegin) > maxPeriod) {
            reqParams.period = maxPeriod
        } else if (end.minutesUntil(intervalBegin) < minPeriod) {
            reqParams.period = minPeriod
        } else {
            reqParams.period = end.minutesUntil(intervalBegin).toInt()
        }
        // The stored start is taken from the end minus the clamped period, so clamping shifts the
        // start and not the end. For example, an end of 12:00 with a period clamped to 120 gives a
        // start of 10:00.
        val requestTime = Timestamp2(end)
        requestTime.addMinutes(-reqParams.period)
        reqParams.applyRequestTime(requestTime)
    }

    fun setRequestParams(reqParams: TripRequest) {
        // This changes the caller's request object, which is then stored without copying, so both
        // sides share it.
        reqParams.tripCount = 2
        this.reqParams = reqParams
    }

    override fun hashCode(): Int {
        // The hash is built from the request's parameter string and not from reqParams.hashCode.
        return reqParams.toParamString(0).hashCode() * 31 + (baimCtxRecon?.hashCode() ?: 0)
    }
}
