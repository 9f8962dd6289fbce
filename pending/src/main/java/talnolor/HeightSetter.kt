/*
 * Runnable that sets the owner view's layout-params height, then invokes the owner's callback if
 * present.
 */
package talnolor

class HeightSetter(
        val owner: HeightAnimator,
        val height: Int
) : Runnable {
    override fun run() {
        owner.view.getLayoutParams().height = height
        owner.callback?.run {
            invoke()
        }
    }

}
