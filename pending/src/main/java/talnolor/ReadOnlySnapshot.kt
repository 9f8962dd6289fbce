/*
 * Tracks how many live uses a read-only snapshot has and releases its pinned snapshots when that
 * count reaches zero. Disposal counts as the snapshot's own deactivation; each nested snapshot
 * adds one use, and its deactivation removes one.
 */
package talnolor

/**
 * A snapshot that only allows reading state; modifying state in it throws.
 */
class ReadOnlySnapshot(
    id: Int,
    invalid: SnapshotIds,
    override val readObserver: ((Any) -> Unit)?
) : StateSnapshot(id, invalid) {

    override val readOnly: Boolean
        get() = true

    override val writeObserver: ((Any) -> Unit)?
        get() = null

    /**
     * Starts at 1 to count this snapshot itself.
     */
    var refCount = 1

    override fun dispose() {
        if (!disposed) {
            // The `disposed` check stops a repeated dispose from decrementing twice.
            nestedDeactivated(this)
            super.dispose()
        }
    }

    override fun nestedActivated(snapshot: StateSnapshot) {
        refCount++
    }

    override fun nestedDeactivated(snapshot: StateSnapshot) {
        refCount--
        if (refCount == 0) {
            releasePinnedSnapshotsForCloseLocked()
        }
    }

    override fun validateNotDisposed() {
        //NoOp
    }

    override fun notifyObjectInvalidated(state: TrackedStateObject) {
        throw IllegalStateException("Cannot modify a state object in a read-only snapshot".toString())
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): StateSnapshot {
        SnapshotGlobals.validateOpen(this)
        // The nested snapshot reuses this id and invalid set, so its reads see the same state.
        return NestedReadOnlySnapshot(id, invalid, readObserver, this)
    }
}
