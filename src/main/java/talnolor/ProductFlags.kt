/*
 * A 32-bit mask of product flags: plus unions, minus clears, contains checks a full subset, and
 * intersects checks for any overlap.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable(with = ProductMaskSerializer::class)
class ProductFlags(val bits: Int) {

    /**
     * E.g. 1011 contains 0011, since 1011 and 0011 equals 0011; NONE is contained in every mask.
     */
    fun contains(other: ProductFlags): Boolean = (bits and other.bits) == other.bits

    fun intersects(other: ProductFlags): Boolean = (bits and other.bits) != 0

    operator fun plus(other: ProductFlags): ProductFlags = ProductFlags(bits or other.bits)

    operator fun minus(other: ProductFlags): ProductFlags = ProductFlags(bits and other.bits.inv())

    fun hasAny(): Boolean = bits != 0

    fun isNone(): Boolean = bits == 0

    fun isAll(): Boolean = bits == -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductFlags) return false
        return bits == other.bits
    }

    override fun hashCode(): Int = bits.hashCode()

    /**
     * The value is read as unsigned, so ALL prints as 32 ones; digits run most significant first,
     * the reverse of fromBits.
     */
    override fun toString(): String = bits.toUInt().toString(2).trim()

    companion object {
        @JvmField
        val NONE = ProductFlags(0)

        @JvmField
        val ALL = ProductFlags(-1)

        @JvmStatic
        fun fromString(productString: String) = productString.trim().toUIntOrNull(2)?.let { ProductFlags(it.toInt()) } ?: NONE

        @JvmStatic
        fun none(): ProductFlags = NONE

        /** Reads bits lowest first: "101" has bits 0 and 2. */
        @JvmStatic
        fun fromBits(bits: String) = ProductFlags(bits.foldIndexed(0) { i, acc, c -> if (c == '1') acc or (1 shl i) else acc })
    }
}
