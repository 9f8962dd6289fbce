package de.talnolor.data

import talnolor.Connection2
import talnolor.GeoPoint
import talnolor.Message

/** The step-by-step guidance of a way of one's own: its steps and the points of its path. */
@kotlinx.serialization.Serializable
data class SectionNavigation(val elements: List<NavigationElement> = emptyList(), val points: List<GeoPoint> = emptyList())

/**
 * One step of a way ("turn left into ..."), its length in metres (-1 unknown) and the points of the
 * path it covers ([firstPointIndex]..[lastPointIndex], -1: from the start, to the end); its notes.
 */
@kotlinx.serialization.Serializable
data class NavigationElement(
    val text: String,
    val distance: Int = -1,
    val firstPointIndex: Int = -1,
    val lastPointIndex: Int = -1,
    val messages: List<Message> = emptyList(),
) : Connection2 {
    override fun messageList(): List<Message> = messages
}
