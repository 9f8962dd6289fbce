/*
 * Coroutine context element that serves as its own key, so a lookup with this object finds it, and
 * fold applies the operation to it alone.
 */
package talnolor

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

internal object SelfKeyedContextElement : Element, Key<SelfKeyedContextElement> {
    override val key: Key<*> get() = this

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(initial, this)
}
