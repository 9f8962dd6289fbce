/*
 * Merges several messages into one message that cannot be dismissed and has the highest priority.
 * Its text is the icon name, and its tags are all the messages' tags with duplicates removed.
 */
package talnolor

data class MultiMessagePresenter(
    val messages: List<Message>,
    val iconName: String
) : HafMessage() {
    override val text: String? get() = iconName

    override val tags: Set<String> get() {
        val tags = mutableListOf<String>()
        messages.forEach { message ->
            tags.addAll(message.tags)
        }
        return tags.toSet()
    }

    override val priority: Int get() = Int.MAX_VALUE

    override val isDismissible: Boolean get() = false
}
