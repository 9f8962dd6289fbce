/*
 * Describes an animation repeated with a given behavior after a start delay; vectorize hands the
 * inner duration spec the same converter and wraps the result in a vectorized repeating spec.
 */
package talnolor

class RepeatableSpec<T>(
    val animation: DurationSpec<T>,
    val repeatMode: RepeatBehavior,
    val startDelay: Long
) : VectorizableSpec<T> {
    override fun <V : ch> vectorize(converter: VectorConverter<T, V>): VectorizedSpec<V> {
        return VectorizedRepeatingSpec(animation.toVectorized(converter), repeatMode, startDelay)
    }

    /**
     * Equality and hashCode use the same three fields, so equal specs always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is RepeatableSpec<*> &&
            other.animation == animation &&
            other.repeatMode == repeatMode &&
            other.startDelay == startDelay
    }

    override fun hashCode(): Int {
        var result = animation.hashCode()
        result = result * 31 + repeatMode.hashCode()
        return result * 31 + startDelay.hashCode()
    }
}
