/*
 * Exposes one oj0 value, built once from GreetingContentLambda, as a static field.
 */
package talnolor

object GreetingComposables {
    @JvmField
    val greetingComposable: oj0 = pj0.c(-945591651, GreetingContentLambda, false)
}
