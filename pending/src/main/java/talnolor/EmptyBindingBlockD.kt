package talnolor

/**
 * No-op binding callback, the default update block of the fuller AndroidViewBinding overload.
 */
object EmptyBindingBlockD : (ViewBindingHolder) -> Unit {
    override fun invoke(p1: ViewBindingHolder) {
        // nothing
    }

}
