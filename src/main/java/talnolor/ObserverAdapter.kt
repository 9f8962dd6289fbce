/*
 * Wraps a plain function as a LiveData Observer, comparing equal to any other wrapper that holds
 * an equal handler.
 */
package talnolor

import androidx.lifecycle.Observer

class ObserverAdapter<T>(
    private val handler: Function1<T, Unit>
) : Observer<T> {
    override fun onChanged(value: T) {
        handler(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter<*> && handler == other.handler
    }

    override fun hashCode(): Int {
        return handler.hashCode()
    }
}
