package talnolor

/**
 * Collector for LiveData from a Flow.
 *
 * @param T The type of the data emitted by the Flow.
 * @property source The source Flow of the LiveData.
 */
 class FlowLiveDataCollector<T>(private val source: Flow<T>) {

    /**
     * Collector for LiveData from a Flow.
     *
     * @param dst The destination FlowCollectorScope for the LiveData.
     */
    suspend fun collectInto(dst: FlowCollectorScope<T>): Unit =
        source.collect(ForwardingCollector(dst))

    /**
     * Values pass to the scope one at a time, unchanged, as the source emits them.
     */
    private class ForwardingCollector<T>(private val scope: FlowCollectorScope<T>) : ValueEmitter<T> {
        override suspend fun emit(value: T) {
            scope.emit(value)
        }
    }
}
