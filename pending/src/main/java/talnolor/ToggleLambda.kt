/*
 * Passes a switch's checked state to the panel's controller.
 */
package talnolor

class ToggleLambda(private val panel: SwitchPanel) : Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        panel.controller().setChecked(isChecked)

    }


}
