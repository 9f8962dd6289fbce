/*
 * Groups fifteen text-style slots, from display down to label sizes, each defaulting to the
 * matching value in TypographyDefaults. It is a plain class rather than a data class, so equality,
 * hashing and string form are written out by hand. All three walk the fields in declaration order,
 * so a new slot must be added to the constructor and to each of them.
 */
package talnolor

/**
 * Every parameter is a val, so the style references never change after construction; a variant
 * with one style changed has to be built through the constructor with named arguments.
 */
class Typography(
    val displayLarge: ComposeState = TypographyDefaults.displayLarge,
    val displayMedium: ComposeState = TypographyDefaults.displayMedium,
    val displaySmall: ComposeState = TypographyDefaults.displaySmall,
    val headlineLarge: ComposeState = TypographyDefaults.headlineLarge,
    val headlineMedium: ComposeState = TypographyDefaults.headlineMedium,
    val headlineSmall: ComposeState = TypographyDefaults.headlineSmall,
    val titleLarge: ComposeState = TypographyDefaults.titleLarge,
    val titleMedium: ComposeState = TypographyDefaults.titleMedium,
    val titleSmall: ComposeState = TypographyDefaults.titleSmall,
    val bodyLarge: ComposeState = TypographyDefaults.bodyLarge,
    val bodyMedium: ComposeState = TypographyDefaults.bodyMedium,
    val bodySmall: ComposeState = TypographyDefaults.bodySmall,
    val labelLarge: ComposeState = TypographyDefaults.labelLarge,
    val labelMedium: ComposeState = TypographyDefaults.labelMedium,
    val labelSmall: ComposeState = TypographyDefaults.labelSmall
) {
    /**
     * Reference identity short-circuits; otherwise two instances are equal only when each of the
     * fifteen slots compares equal by its own equals, checked in declaration order and stopping at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Typography) return false
        if (displayLarge != other.displayLarge) return false
        if (displayMedium != other.displayMedium) return false
        if (displaySmall != other.displaySmall) return false
        if (headlineLarge != other.headlineLarge) return false
        if (headlineMedium != other.headlineMedium) return false
        if (headlineSmall != other.headlineSmall) return false
        if (titleLarge != other.titleLarge) return false
        if (titleMedium != other.titleMedium) return false
        if (titleSmall != other.titleSmall) return false
        if (bodyLarge != other.bodyLarge) return false
        if (bodyMedium != other.bodyMedium) return false
        if (bodySmall != other.bodySmall) return false
        if (labelLarge != other.labelLarge) return false
        if (labelMedium != other.labelMedium) return false
        if (labelSmall != other.labelSmall) return false
        return true
    }

    /**
     * Folds the same fields that equals compares with a multiplier of 31, so equal instances hash
     * equally; Int arithmetic wraps on overflow. Example with only two fields hashing to 1 and 2:
     * 31 * 1 + 2 = 33, and each further field multiplies the running value by 31 again.
     */
    override fun hashCode(): Int {
        var result = displayLarge.hashCode()
        result = 31 * result + displayMedium.hashCode()
        result = 31 * result + displaySmall.hashCode()
        result = 31 * result + headlineLarge.hashCode()
        result = 31 * result + headlineMedium.hashCode()
        result = 31 * result + headlineSmall.hashCode()
        result = 31 * result + titleLarge.hashCode()
        result = 31 * result + titleMedium.hashCode()
        result = 31 * result + titleSmall.hashCode()
        result = 31 * result + bodyLarge.hashCode()
        result = 31 * result + bodyMedium.hashCode()
        result = 31 * result + bodySmall.hashCode()
        result = 31 * result + labelLarge.hashCode()
        result = 31 * result + labelMedium.hashCode()
        result = 31 * result + labelSmall.hashCode()
        return result
    }

    /**
     * Builds the text by concatenation, with each style rendered by its own toString.
     */
    override fun toString(): String {
        return "Typography(displayLarge=" + displayLarge + ", displayMedium=" + displayMedium +
            ",displaySmall=" + displaySmall + ", headlineLarge=" + headlineLarge +
            ", headlineMedium=" + headlineMedium + ", headlineSmall=" + headlineSmall +
            ", titleLarge=" + titleLarge + ", titleMedium=" + titleMedium +
            ", titleSmall=" + titleSmall + ", bodyLarge=" + bodyLarge +
            ", bodyMedium=" + bodyMedium + ", bodySmall=" + bodySmall +
            ", labelLarge=" + labelLarge + ", labelMedium=" + labelMedium +
            ", labelSmall=" + labelSmall + ")"
    }
}
