/*
 * Exposes a value that is computed once, on first access, through ValueHolder.
 */
package talnolor

class LazyProvider<T>(valueProducer: () -> T) : ValueHolder<T> {
    private val lazyValue = lazy(valueProducer)

    override val value: T
        get() = lazyValue.value
}
