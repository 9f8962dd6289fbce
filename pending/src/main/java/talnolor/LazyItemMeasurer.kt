/*
 * Measures one lazy-list item by index. It fetches the item's key and content type from the item
 * provider, measures the item through the measure scope with constraints fixed at construction,
 * and passes the resulting placeables to createItem.
 */
package talnolor

abstract class LazyItemMeasurer(
    maxSize: Long,
    isVertical: Boolean,
    val itemProvider: ItemProvider,
    val measureScope: td5
) {
    /**
     * The constraints used to measure the items of the lazy list.
     */
    val itemConstraints: Long = kz0.b(
        if (isVertical) hz0.h(maxSize) else Int.MAX_VALUE,
        if (!isVertical) hz0.g(maxSize) else Int.MAX_VALUE,
        5
    )

    fun measureItem(index: Int): LazyItem {
        val key = itemProvider.a(index)
        val contentType = itemProvider.d(index)
        val placeables = measureScope.W(itemConstraints, index)
        return createItem(index, key, contentType, placeables)
    }

    abstract fun createItem(index: Int, key: Any, contentType: Any, placeables: List<p97>): LazyItem
}
