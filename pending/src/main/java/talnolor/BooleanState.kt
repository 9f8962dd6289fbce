/*
 * Pairs a value with an enabled flag, either fixed at construction or read from a StateHolder.
 */
package talnolor

/**
 * State holding a value together with an enabled flag.
 */
interface BooleanState : MutableState2<Any> {
    val isEnabled: Boolean

    class ConstantBooleanState(override val value: Any, val enabled: Boolean) : BooleanState {
        override val isEnabled: Boolean
            get() = enabled
    }

    /**
     * Nothing is cached: each get reads current again.
     */
    class LiveBooleanState(val current: StateHolder) : BooleanState {
        override val value: Any
            get() = current.value

        override val isEnabled: Boolean
            get() = current.enabled
    }
}
