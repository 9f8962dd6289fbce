/*
 * A reusable (String) -> Unit that does nothing, used as a default text-change callback.
 */
package talnolor

internal object NoOpStringLambdaA: (String) -> Unit {

    override operator fun invoke(it: String) {}
}
