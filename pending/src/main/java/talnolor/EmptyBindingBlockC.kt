package talnolor

/**
 * No-op binding callback, the default onRelease block of the fuller AndroidViewBinding overload.
 */
object EmptyBindingBlockC : (ViewBindingHolder) -> Unit {
    override fun invoke(p1: ViewBindingHolder) {
        // nothing
    }

}
