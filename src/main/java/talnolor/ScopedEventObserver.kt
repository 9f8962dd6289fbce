package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.livedata.Event

/**
 * Hands each event's content to the observer once for its scope.
 */
class ScopedEventObserver<T : Any>(private val scope: String, private val observer: Observer<T>) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.consume(scope)?.let { observer.onChanged(it) }
    }
}
