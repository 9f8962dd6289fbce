package talnolor

/**
 * A message as the lists show it: its icon, tags, priority and whether the user may dismiss it.
 */
abstract class HafMessage {
    /** The name of its icon. */
    abstract val text: String?

    abstract val tags: Set<String>

    abstract val priority: Int

    abstract val isDismissible: Boolean

    /** Whether it has nothing to show: a message without text or image, or no messages combined. */
    fun isEmpty(): Boolean = when (this) {
        is SingleMessagePresenter -> message.head.isNullOrEmpty() && message.lead.isNullOrEmpty() && message.text.isNullOrEmpty() && message.image == null
        is MultiMessagePresenter -> messages.isEmpty()
        else -> false
    }
}
