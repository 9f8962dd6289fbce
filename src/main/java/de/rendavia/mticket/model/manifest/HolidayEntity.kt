package de.rendavia.mticket.model.manifest

/**
 * Stored holiday (table `holidays`): the day's start as epoch milliseconds. An id of 0 lets the
 * database number it.
 */
data class HolidayEntity(
    val id: Int,
    val timestamp: Long
) {
    constructor(timestamp: Long) : this(0, timestamp)
}
