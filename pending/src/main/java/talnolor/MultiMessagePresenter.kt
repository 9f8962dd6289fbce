package talnolor

data class MultiMessagePresenter(
    val messages: List<Message>,
    override val iconName: String
) : HafMessage() {
    /**
     * This is the union of all messages' tags. Duplicates collapse, and an empty message list
     * gives an empty set.
     */
    override fun getTags(): Set<String> {
        val tags = mutableListOf<String>()
        messages.forEach { message ->
            tags.addAll(message.tags)
        }
        return tags.toSet()
    }

    override fun getPriority(): Int = Int.MAX_VALUE

    override fun isSticky(): Boolean = false
}
