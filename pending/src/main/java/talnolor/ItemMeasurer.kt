/*
 * Measures list items by index and caches the result per index. On the first request for an index,
 * it creates the item's key and looks up its content type. It then gets the content from the
 * SaveableItemCache, subcomposes that content under the key, and measures each resulting
 * measurable with the given constraints. Other MeasureScope calls go to the subcompose scope.
 */
package talnolor

class ItemMeasurer(
    val itemContentFactory: SaveableItemCache,
    val subcomposeMeasureScope: SubcomposeMeasureScope
) : ItemMeasureScope, MeasureScope by subcomposeMeasureScope {

    val itemContentProvider: ItemProvider = itemContentFactory.itemProvider()
    val placeables = HashMap<Int, List<Placeable>>()

    override fun measure(constraints: Constraints, index: Int): List<Placeable> {
        return placeables[index] ?: run {
            val key = itemContentProvider.createItem(index)
            val contentType = itemContentProvider.getItem(index)
            val content = itemContentFactory.getItemContent(
                index = index,
                key = key,
                contentType = contentType
            )

            subcomposeMeasureScope.subcompose(
                slotId = key,
                content = content
            ).map { it.measure(constraints) }.also { placeables[index] = it }
        }
    }
}
