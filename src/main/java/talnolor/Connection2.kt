package talnolor

/**
 * Anything that carries a list of messages to show.
 */
interface Connection2 {
    fun messageList(): List<Message>
}
