/*
 * When invoked, resolves node under the current ElementKeys.key and stores the result in the
 * shared reference, which the caller reads afterwards.
 */
package talnolor

import kotlin.jvm.internal.Ref

class DeferredResultLambda(
    val resultRef: Ref.ObjectRef<ElementValue>,
    val node: ObservedElementNode
) : Function0<Unit> {
    override fun invoke() {
        val key = ElementKeys.key
        resultRef.element = ElementResolver.resolve(node, key)
    }
}
