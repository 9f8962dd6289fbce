package talnolor

import kotlin.math.abs
import kotlin.math.min

/**
 * A width and a height packed into a single [Long] value.
 */
@JvmInline
value class Size2(val packedValue: Long) {

    /**
     * The horizontal aspect of this size, stored in the upper 32 bits.
     */
    val width: Float
        get() {
            // UNSPECIFIED is detected by comparing packed bits. Comparing NaN floats would never
            // match. Reading width from it throws IllegalStateException.
            check(packedValue != UNSPECIFIED.packedValue) {
                "Size is unspecified"
            }
            // The upper 32 bits hold the width's float bits. For example, 0x3F800000_40000000
            // gives width 1.0.
            return Float.fromBits((packedValue shr 32).toInt())
        }

    /**
     * The vertical aspect of this size, stored in the lower 32 bits.
     */
    val height: Float
        get() {
            check(packedValue != UNSPECIFIED.packedValue) {
                "Size is unspecified"
            }
            // The mask keeps the lower 32 bits. For the same example, the height is 2.0.
            return Float.fromBits((packedValue and 0xffffffffL).toInt())
        }

    /**
     * Returns the smaller of the absolute width and height.
     */
    val minDimension: Float
        get() = min(abs(width), abs(height))

    /**
     * Returns `true` if the [width] or the [height] is equal or less than `0.0`.
     */
    fun isEmpty(): Boolean = width <= 0.0f || height <= 0.0f

    /**
     * Checks UNSPECIFIED itself, so printing never goes through the throwing getters.
     */
    override fun toString(): String =
        if (packedValue != UNSPECIFIED.packedValue) {
            "Size(" + toStringAsFixed(width) + ", " + toStringAsFixed(height) + ")"
        } else {
            "Size.Unspecified"
        }

    companion object {
        val ZERO = Size2(PackedSize(0.0f, 0.0f))
        /**
         * Both halves are NaN. isEmpty on this value throws, because it reads width.
         */
        val UNSPECIFIED = Size2(PackedSize(Float.NaN, Float.NaN))
    }
}
