package talnolor

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T)->Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        // A function taking a non-null value, such as LineFilterBinder, throws if a null request
        // is delivered.
        function(value)
    }

    /**
     * Equality compares the wrapped function, so two wrappers around the same function count as
     * one observer. Matches any adapter observer wrapping an equal function, so duplicate
     * registrations compare equal.
     */
    override fun equals(other: Any?) = other is Observer<*> &&
            other is FunctionAdapter &&
            function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
