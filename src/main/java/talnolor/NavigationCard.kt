package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A card of a guided trip: the section it shows ([sectionIndex], -1 for the way to the start), the
 * span of the trip's time it covers (minutes since the epoch) and the data its card fragment shows.
 */
sealed class NavigationCard(val sectionIndex: Int, private val start: Long, private val end: Long, data: Any) {
    val cardData: LiveData<Any> = MutableLiveData(data)

    fun rangeStart(): Long = start

    fun rangeEnd(): Long = end
}

/** The way to the trip's first stop. */
class StepFreeCard(start: Long, end: Long, data: NavigateStartCardData) : NavigationCard(-1, start, end, data)

/** A ride on a journey. */
class ConnectionCard(sectionIndex: Int, start: Long, end: Long, data: NavigateCardData) : NavigationCard(sectionIndex, start, end, data)

/** A way of one's own (walk, transfer...) and the ride it leads to. */
class GuidanceCard(sectionIndex: Int, start: Long, end: Long, data: NavigateCardData) : NavigationCard(sectionIndex, start, end, data)
