/*
 * No-op binding callback, the default update block of the shorter AndroidViewBinding overload.
 */
package talnolor

object EmptyBindingBlockA : (ViewBindingHolder) -> Unit {
    override fun invoke(p1: ViewBindingHolder) {
        // nothing
    }

}
