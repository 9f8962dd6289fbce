package talnolor

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: LineFilterBinder) : Observer<TripRequest>, FunctionAdapter {

    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(t: TripRequest?) {
        // Throws if a null request is delivered.
        function.invoke(t!!)
    }

    /**
     * Matches any adapter observer wrapping an equal function, so duplicate registrations compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
            && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
