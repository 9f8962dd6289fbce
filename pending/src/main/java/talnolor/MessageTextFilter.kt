package talnolor

import de.talnolor.utils.MessagingUtils

/**
 * Removes duplicate messages from message lists.
 */
internal class MessageTextFilter(private val config: Context2) {

    private val messageComparer = Comparer(config)

    private fun getMessageText(message: Message): String {
        val iconTag = config.findConfig(message.tags)
        // A missing tag or type 0 sends getMessageText to the empty-string branch.
        val selectedIconNumber = iconTag?.type ?: 0
        // 0 means no tag type was found
        val branch = if (selectedIconNumber == 0) -1 else IconTypeMap.indexMap[TagTypes.ordinal(selectedIconNumber)]
        return when (branch) {
            1 -> MessagingUtils.getMessageHeadForIconTag(message)
            2 -> MessagingUtils.getMessageHeadForTitleTag(message)
            3 -> listOf(
                MessagingUtils.getMessageHeadForLongTag(message),
                MessagingUtils.getMessageLongForLongTag(message)
            ).filter { !it.isNullOrEmpty() }
                .joinToString("\n")
            4, 5 -> MessagingUtils.getMessageLongForAttributeTag(message)
            6, 7 -> listOf(
                MessagingUtils.getMessageHeadForShortTag(message),
                MessagingUtils.getMessageShortForShortTag(message)
            ).filter { !it.isNullOrEmpty() }
                .joinToString("\n")
            else -> ""
        } ?: ""
    }

    /**
     * Equal messages never count as duplicates, so a message is never matched against itself.
     * Messages with no matched tag type both yield empty text and so match on iconName alone.
     */
    private fun isDuplicate(m1: Message, m2: Message, compareMatchingScores: Boolean): Boolean {
        return (m1 != m2) &&
                (compareMatchingScores || messageComparer.compare(m1, m2) >= 0) &&
                (m1.iconName ?: "") == (m2.iconName ?: "") &&
                getMessageText(m1) == getMessageText(m2)
    }

    private fun MutableList<Message>.removeDuplicates() {
        if (isEmpty()) {
            return
        }
        // Walks from the end. m1 is dropped only when another remaining message matches and
        // compare(m1, m2) >= 0.
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            val m1 = iterator.previous()
            firstOrNull { m2 -> isDuplicate(m1, m2, false) } ?: continue
            iterator.remove()
        }
    }

    /**
     * Removes duplicates within [listMessages] and within each list of [sublists], then removes from every
     * sublist the messages that are duplicates of messages in [listMessages]. Duplicates are messages whose
     * iconName and message text content are equal.
     */
    fun removeDuplicatesInSublists(
        listMessages: ArrayList<Message>, sublists: List<MutableList<Message>>
    ) {
        listMessages.removeDuplicates()
        sublists.forEach { list ->
            list.removeDuplicates()
            list.iterator().let { iterator ->
                while (iterator.hasNext()) {
                    val m1 = iterator.next()
                    // Here the comparer is skipped, so a sublist message matching any top-level
                    // message is always removed.
                    listMessages.firstOrNull { m2 -> isDuplicate(m1, m2, true) } ?: continue
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Only ordinals 0 to 6 are set. Any other ordinal keeps 0 and gets empty text.
     */
    private object IconTypeMap {
        /**
         * Maps the ordinal of a tag type to the branch taken in [getMessageText].
         */
        @Suppress("MagicNumber")
        val indexMap = IntArray(TagTypes.values(7).size).also {
            it[0] = 1
            it[2] = 2
            it[4] = 3
            it[5] = 4
            it[6] = 5
            it[3] = 6
            it[1] = 7
        }
    }
}
