package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Date

/**
 * The days a journey or connection runs within the timetable period from [begin] to [end]: one
 * flag per day from [begin] on, and the server's text for them.
 */
@Serializable
class OperationDays(
    val begin: Date? = null,
    val end: Date? = null,
    val days: BooleanArray? = null,
    val text: String = "",
    val fromIndex: Int = -1,
    val toIndex: Int = -1,
)
