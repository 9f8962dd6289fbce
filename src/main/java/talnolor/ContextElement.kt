/*
 * Base for a coroutine context element under a fixed key. It stands as a context holding only
 * itself: fold calls operation once with this, and get, plus and minusKey use Element's defaults.
 */
package talnolor

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class ContextElement(final override val key: Key<*>) : Element {

    override fun <E : Element> get(key: Key<E>): E? {
        return super<Element>.get(key)
    }

    final override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return operation(initial, this)
    }

    final override fun plus(context: CoroutineContext): CoroutineContext {
        return super<Element>.plus(context)
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        return super<Element>.minusKey(key)
    }
}
