/*
 * Wraps the shared DecorationBoxLambda instance as a composable lambda under a fixed key.
 */
package talnolor

object TextFieldPlaceholders {
    @JvmField
    val decorationBox = ComposableLambdas.lambdaInstance(671295101, DecorationBoxLambda.instance, false)
}
