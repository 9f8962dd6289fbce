package talnolor

import de.talnolor.data.Stop

/**
 * A run of stops with the messages that concern it.
 */
interface StopList {
    val messages: List<Message>

    fun asStopList(): List<Stop>
}
