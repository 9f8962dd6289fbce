/*
 * Writes a checked flag into the owner's state, if any, then passes that state to update.
 */
package talnolor

class CheckedChangeHandler(
    private val owner: ConnectionListBuilder
) : (Boolean?) -> Unit {
    override fun invoke(checked: Boolean?) {
        owner.state?.let {
            it.checked = checked!!
            owner.update(it)
        }
    }
}
