package talnolor

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T?)->Unit) : Observer<T>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(t: T?) {
        function(t)
    }

    /**
     * Equality compares the wrapped function, so two wrappers around the same function count as
     * one observer.
     */
    override fun equals(other: Any?) = other is Observer<*> &&
            other is FunctionAdapter &&
            function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
