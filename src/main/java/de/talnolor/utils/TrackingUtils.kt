package de.talnolor.utils

/** Parameters of the tracking events. */
object TrackingUtils {
    /** The tracked name of a history tab: its key. */
    @JvmStatic
    fun getTrackingParamForTab(tab: String): String = tab
}
