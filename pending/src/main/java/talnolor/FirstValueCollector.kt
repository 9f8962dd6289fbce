/*
 * Records the emitted value in result, then throws AbortFlowException to end collection.
 */
package talnolor

import kotlin.jvm.internal.Ref

class FirstValueCollector(@JvmField val result: Ref.ObjectRef<Any?>) : ValueEmitter<Any?> {
    override suspend fun emit(element: Any?) {
        result.element = element
        throw AbortFlowException(this)
    }
}
