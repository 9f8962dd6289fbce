/*
 * Calls SlotOperations.positionToParent with the slots, the key and 0, then ends the current slot
 * group.
 */
package talnolor

object SlotTableApplier : Function3<ComposeKey, IndexedCollection, LayoutInfo, Unit> {
  override fun invoke(applier: ComposeKey, slots: IndexedCollection, lifecycleManager: LayoutInfo) {
    SlotOperations.positionToParent(slots, applier, 0)
    slots.endGroup()
  }
}
