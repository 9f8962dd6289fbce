/*
 * Accessory config that carries a single action label, "[Action]" by default. Equality and hashing
 * depend only on that label, so two configs with the same text are equal.
 */
package talnolor

class ListItemActionTextConfig(
   val actionText: String = "[Action]"
): ListItemAccessoryConfig {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListItemActionTextConfig) return false

        if (actionText != other.actionText) return false

        return true
    }

    override fun hashCode(): Int {
        return actionText.hashCode()
    }

    override fun toString(): String {
        return "ListItemInteractPropertyActionTextConfig(actionText=$actionText)"
    }


}
