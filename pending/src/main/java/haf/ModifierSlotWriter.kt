/*
 * A three-argument callback that ignores the key and layout info and refills the given slots from
 * the slot table, starting at the modifier's index.
 */
package haf

import kotlin.jvm.internal.Lambda

class ModifierSlotWriter(
    private val slotTable: SlotTable,
    private val modifier: Modifier
) : Lambda<Unit>(3), Function3<ComposeKey, IndexedCollection, LayoutInfo, Unit> {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") key: ComposeKey,
        slots: IndexedCollection,
        @Suppress("UNUSED_PARAMETER") layoutInfo: LayoutInfo
    ) {
        // Clearing first keeps stale entries out, and commit comes last, after the merge has
        // filled the slots.
        slots.clear()
        slots.merge(slotTable, slotTable.indexOf(modifier))
        slots.commit()
    }
}
