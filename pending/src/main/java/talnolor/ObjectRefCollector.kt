/*
 * Stores an emitted value in the shared ref, then throws to stop collecting.
 */
package talnolor

import kotlin.jvm.internal.Ref

internal class ObjectRefCollector(
    private val ref: Ref.ObjectRef<Any?>
) : ValueEmitter<Any?> {
    override suspend fun emit(value: Any?) {
        ref.element = value
        throw CollectionAbort(this)
    }
}
