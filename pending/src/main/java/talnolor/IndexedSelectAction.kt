/*
 * Forwards an index to selector.select(0, index), ignoring the style argument.
 */
package talnolor

class IndexedSelectAction(
    private val selector: IndexSelector
) : Function2<Int, TextStyleState, Any> {
    override fun invoke(index: Int, style: TextStyleState): Any {
        return selector.select(0, index)
    }
}
