/*
 * Disposing removes the given running animation from its clock's list of running animations.
 */
package talnolor

class AnimationDisposable(
    val clock: AnimationClock,
    val animationToDispose: AnimationClock.RunningAnimation,
) : Disposable {
    override fun dispose() {
        clock.runningAnimations.remove(animationToDispose)
    }
}
