/*
 * Wraps the animation spec constructors with preset values: a repeatable spec that restarts with a
 * count of 0, springs with damping 1 and stiffness 1500, and tweens of 300 ms with no delay and
 * the standard easing.
 */
package talnolor

object AnimationFactory {

    fun <T> createRepeatableSpec(animation: DurationBasedSpec<T>) =
        RepeatableSpec(animation, RepeatMode.Restart, 0)

    fun <T> buildKeyframes(init: KeyframesSpec.Config<T>.() -> Unit): KeyframesSpec<T> =
        KeyframesSpec(KeyframesSpec.Config<T>().apply(init))

    fun <T> createSpring(
        dampingRatio: Float = 1f,
        stiffness: Float = 1500f,
        visibilityThreshold: T? = null,
    ) = SpringSpec(dampingRatio, stiffness, visibilityThreshold)

    fun <T> createTween(
        durationMillis: Int = 300,
        easing: Easing = EasingDefaults.standard
    ) = TweenSpec<T>(durationMillis, 0, easing)
}
