/*
 * Adapts a CancelListener to a no-argument function: invoking it calls onCancel.
 */
package talnolor

internal class CancellableLambda(
    private val cancellable: CancelListener
) : Function0<Unit> {
    override fun invoke() {
        cancellable.onCancel()
    }
}
