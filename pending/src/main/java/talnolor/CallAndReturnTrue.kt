/*
 * Adapts ScreenController.performAction into a no-argument function that always returns true.
 */
package talnolor

internal class CallAndReturnTrue(val target: ScreenController) : Function0<Any> {
    override fun invoke(): Any {
        this.target.performAction()
        return java.lang.Boolean.TRUE
    }
}
