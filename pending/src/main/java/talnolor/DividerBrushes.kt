/*
 * Pairs two shader-backed draw contents, one masking horizontal dividers and one vertical, and
 * bases equality, hashing and the string form on both.
 */
package talnolor

/**
 * Holds the brushes for drawing the masks of a horizontal and a vertical divider.
 */
class DividerBrushes(dividerMaskHorizontal: ShaderDrawContent, dividerMaskVertical: ShaderDrawContent) {
    /**
     * Stored as the wider DrawContent type although the constructor requires ShaderDrawContent.
     */
    val dividerMaskHorizontal: DrawContent = dividerMaskHorizontal
    val dividerMaskVertical: DrawContent = dividerMaskVertical

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DividerBrushes) {
            return false
        }
        if (dividerMaskHorizontal != other.dividerMaskHorizontal) {
            return false
        }
        if (dividerMaskVertical != other.dividerMaskVertical) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result: Int = dividerMaskHorizontal.hashCode()
        // Order-sensitive mix, so swapping the two masks usually yields a different hash.
        result = result * 31 + dividerMaskVertical.hashCode()
        return result
    }

    override fun toString(): String {
        return "Brushes(dividerMaskHorizontal=$dividerMaskHorizontal, dividerMaskVertical=$dividerMaskVertical)"
    }
}
