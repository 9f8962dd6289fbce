package talnolor

/**
 * A text size packed into a [Long]: the unit type in bits 32 to 39 and the value as float bits
 * in the low 32 bits.
 */
@JvmInline
value class TextUnit(@PublishedApi internal val rawValue: Long) {
    /**
     * Masks bits 32 to 39 and shifts them down to index types; a type byte above 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    val type: TextUnitType get() = types[((rawValue and 0xFF00000000L) ushr 32).toInt()]
    /**
     * toInt keeps only the low 32 bits, which hold the float.
     */
    val value: Float get() = java.lang.Float.intBitsToFloat(rawValue.toInt())

    override fun toString(): String {
        val type = type
        return when {
            type == TextUnitType(0L) -> "Unspecified"
            type == TextUnitType(0x100000000L) -> "${value}.sp"
            type == TextUnitType(0x200000000L) -> "${value}.em"
            else -> "Invalid"
        }
    }

    companion object {
        val types = arrayOf(TextUnitType(0L), TextUnitType(0x100000000L), TextUnitType(0x200000000L))

        /**
         * [TextUnit] with the unspecified unit type and a value of [Float.NaN].
         */
        val unspecified = TextUnit(pack(Float.NaN, 0L))
    }
}
