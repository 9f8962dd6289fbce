/*
 * Sends a value to every handler registered for an event type by walking the entry's ring of nodes
 * from its first node back to the entry itself. A handler that throws does not stop delivery: the
 * first throwable is kept, later ones are attached to it as suppressed, and it is rethrown once
 * all handlers have run.
 */
package talnolor

class EventBus {

    @JvmField
    val handlers = AtomicMapCache<EventType<*>, EventBusEntry>()

    class EventHandlerNode(@JvmField val handler: Function1<*, Unit>) : LockFreeNode(), EventListener

    fun <T> emit(definition: EventType<T>, value: T) {
        val mutableEntry = handlers.get(definition)
        var agg: Throwable? = null
        if (mutableEntry != null) {
            var ev = mutableEntry.next() as LockFreeNode
            while (ev != mutableEntry) {
                // Only handler nodes are invoked; other nodes in the ring are passed over.
                if (ev is EventHandlerNode) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (ev.handler as Function1<Any?, Unit>).invoke(value)
                    } catch (t: Throwable) {
                        if (agg == null) {
                            agg = t
                        } else {
                            ExceptionUtils.addSuppressed(agg, t)
                        }
                    }
                }
                ev = ev.nextNode()
            }
        }
        if (agg != null) {
            throw agg
        }
    }
}
