/*
 * Composes one lazy-list row from items[index] and adds a separator after it unless index is the
 * last position counted by separators.
 */
package talnolor

class ListItemContent(
    private val items: List<ListItemConfig>,
    private val separators: List<*>
) : QuaternaryFunction<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty =changed
        if ((dirty and 14) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((dirty and 112) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when neither scope nor index reported a change and the composer allows
        // skipping.
        if ((dirty and 731) == 146 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            ListItemFromConfig(items[index], null, composer, 8, 2)
            // With 3 separators, rows 0 and 1 get a separator and row 2 does not.
            if (index < separators.size - 1) {
                ItemSeparator(null, false, composer, 0, 3)
            }
        }
    }

}
