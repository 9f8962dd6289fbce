package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Date

/**
 * What finds a journey again at its source: the timetable server's journey id, or the offline
 * kernel's; with the stop and day it was seen at.
 */
@Serializable
data class JourneyHandle(
    val source: Source,
    val data: String,
    val referenceStop: Stop? = null,
    val referenceDate: Date? = null,
) {
    enum class Source { HCI, KERNEL }
}
