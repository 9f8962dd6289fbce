/*
 * Base for coroutine lambda bodies that are also function objects of a fixed arity.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class CoroutineFunction(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl2(completion), FunctionBase<Any?> {
    override fun toString(): String {
        // Without a completion, Reflection renders it as a lambda signature; otherwise the
        // continuation's own text is used.
        return if (this.completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }
}
