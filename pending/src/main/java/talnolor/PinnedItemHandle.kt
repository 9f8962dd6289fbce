/*
 * A reference-counted pin handle. The first pin adds the handle to the pinned list and pins the
 * parent container, if any; later pins only raise the count. The release that brings the count
 * back to zero removes the handle and releases the parent's handle. The index, count and parent
 * links are held in snapshot state.
 */
package talnolor

class PinnedItemHandle(
    override val key: Any?,
    val pinnedItemList: PinnedItemList
) : Pinnable, Pinnable.Handle, PinnedItemList.PinnedItem {
    val indexState: MutableIntState = mutableIntStateOf(-1)
    val refCountState: MutableIntState = mutableIntStateOf(0)
    val parentHandleState: MutableState<Pinnable.Handle?> = mutableStateOf(null)
    val parentContainerState: MutableState<Pinnable?> = mutableStateOf(null)

    val refCount: Int
        get() = refCountState.intValue

    override val index: Int
        get() = indexState.intValue

    override fun pin(): PinnedItemHandle {
        if (refCount == 0) {
            pinnedItemList.items.add(this)
            parentHandleState.value = parentContainerState.value?.pin()
        }
        refCountState.intValue = refCount + 1
        return this
    }

    override fun release() {
        // Releasing more often than pinning fails here: after one pin and two releases, the second
        // release throws IllegalStateException.
        check(refCount > 0) { "Release should only be called once" }
        refCountState.intValue = refCount - 1
        if (refCount == 0) {
            pinnedItemList.items.remove(this)
            parentHandleState.value?.release()
            parentHandleState.value = null
        }
    }
}
