package talnolor

/**
 * This class represents a corner size in dp.
 *
 * @param size The size of the corner in dp.
 */
class CornerSizeValue(val size: Float) : CornerSizeSpec {

    /**
     * Bounds are ignored; the result depends only on the dp size and density.
     */
    override fun toPx(
        bounds: Long,
        density: DensityScale,
    ): Float = density.dpToPx(size)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerSizeValue) return false
        return Padding.areEqual(size, other.size)
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    /**
     * Appends a literal ".dp", so a size of 4f prints "CornerSize(size = 4.0.dp)".
     */
    override fun toString() = "CornerSize(size = $size.dp)"
}
