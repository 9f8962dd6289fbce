/*
 * Bundles the colour sets for two contextual button styles into one value with structural
 * equality. The no-argument constructor fills every colour with Color.Unspecified.
 */
package talnolor

import androidx.compose.ui.graphics.Color

class DesignSystemContextualButtonColors(
    val outline: MenuColors,
    val desctructive: ListColors
) {
    constructor() : this(
        outline = MenuColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
        desctructive = ListColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DesignSystemContextualButtonColors) return false
        if (outline != other.outline) return false
        if (desctructive != other.desctructive) return false
        return true
    }

    override fun hashCode(): Int {
        val outlineColors = outline.hashCode()
        val destructiveColors = desctructive.hashCode()

        // Combines the two hashes as outline * 31 + desctructive; for example, hashes 2 and 5 give
        // 67.
        return outlineColors * 31 + destructiveColors
    }

    override fun toString(): String {
        return "DesignSystemContextualColorsButton(outline=$outline, desctructive=$desctructive)"
    }
}
