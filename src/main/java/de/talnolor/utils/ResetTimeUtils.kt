package de.talnolor.utils

import talnolor.Timestamp2

object ResetTimeUtils {
    /** The time a request takes when its input changes: a time already past becomes now (null). */
    @JvmStatic
    fun newResetTime(time: Timestamp2?): Timestamp2? =
        time?.takeUnless { Timestamp2.isBefore(it, Timestamp2()) }
}
