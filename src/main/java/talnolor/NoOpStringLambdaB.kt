/*
 * A reusable (String) -> Unit that does nothing, used as a default text-change callback.
 */
package talnolor

internal object NoOpStringLambdaB: (String) -> Unit {

    override operator fun invoke(value: String) {}
}
