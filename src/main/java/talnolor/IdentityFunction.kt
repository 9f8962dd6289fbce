/*
 * A function object that returns its argument unchanged, including null.
 */
package talnolor

object IdentityFunction : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? = obj
}
