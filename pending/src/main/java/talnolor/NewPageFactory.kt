/*
 * Function object that returns a new ScrollableState for its fixed index on every call.
 */
package talnolor

class NewPageFactory(val index: Int) : (() -> Any) {
    override fun invoke(): Any {
        return ScrollableState(index)
    }
}
