/*
 * Adapts one Message to HafMessage by reading its iconName, tags, score and isExternalContentOnly
 * on each access.
 */
package talnolor

class SingleMessagePresenter(
    val message: Message,
) : HafMessage() {
  override val text: String?
    get() = message.iconName

  override val tags: Set<String>
    get() = message.tags

  override val priority: Int
    get() = message.score

  override val isDismissible: Boolean
    get() = message.isExternalContentOnly

  /**
   * Equality rests only on the wrapped message, matching hashCode, so presenters of equal messages
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SingleMessagePresenter) return false

    if (message != other.message) return false

    return true
  }

  override fun hashCode(): Int {
    return message.hashCode()
  }

  override fun toString(): String {
    return "SingleMessagePresenter(message=$message)"
  }
}
