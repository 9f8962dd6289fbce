package talnolor

/**
 * Removes the slot's item from its owner when invoked; the cause is ignored.
 */
class ListRemover(
    val list: SpanOwner,
    val slotReused: SpanOwner.Slot
) : Function1<Throwable?, Unit> {

    override fun invoke(exception: Throwable?) {
        // Runs for null and non-null causes alike; slotReused.item is read at call time.
        list.remove(slotReused.item)
    }
}
