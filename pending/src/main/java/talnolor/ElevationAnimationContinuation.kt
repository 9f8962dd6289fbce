package talnolor

// Moves the elevation straight to the target value
class ElevationAnimationContinuation(

    private val animatable: Animatable<Padding, *>,

    private val targetElevation: Float

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Jumps without animating and cancels any animation running on it.
        animatable.snapTo(Padding(targetElevation))

    }

}
