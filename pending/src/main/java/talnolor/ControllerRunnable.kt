/*
 * Lets a ScreenController refresh run wherever a Runnable is accepted.
 */
package talnolor

class ControllerRunnable(val controller: ScreenController) : Runnable {
    override fun run() {
        controller.refresh()
    }
}
