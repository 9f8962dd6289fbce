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
}
