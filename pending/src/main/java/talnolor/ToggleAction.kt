/*
 * Callback that passes the negation of owner.isChecked, read at call time, to owner.onToggle.
 */
package talnolor

private class ToggleAction(private val owner: ToggleAccessoryConfig) : () -> Unit {
    override fun invoke() {
        owner.onToggle(!owner.isChecked)
    }
}
