package de.talnolor.data

import talnolor.Timestamp2

/** What a subscription tells of itself: where it goes, when, and on which days it can repeat. */
interface AboInfo {
    fun getStartLocationName(): String?
    fun getDestinationLocationName(): String?
    fun getAboStartDate(): Timestamp2?
    fun getOperationDaysText(): String?
    fun getSelectableWeekdaysBitfield(): BooleanArray?
    fun getTimetableBegin(): Timestamp2?
    fun getTimetableEnd(): Timestamp2?
}
