package talnolor

/** A time of a call as minutes after the service day's midnight; none without a time. */
class TimeValue private constructor(val minutes: Int?) {
    companion object {
        @JvmStatic
        fun of(time: StopTime?) = TimeValue(time?.let { it.dayOffset * 1440 + it.time.hours * 60 + it.time.minutes })
    }
}

/** How many minutes one time is after another (a delay: real time after planned time). */
object TimeDifference {
    /** 0 when either has no time. */
    @JvmStatic
    fun between(time: TimeValue, reference: TimeValue): Int =
        if (time.minutes == null || reference.minutes == null) 0 else time.minutes - reference.minutes
}
