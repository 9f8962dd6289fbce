/*
 * Immutable color scheme for one surface: background, two content shades, border, fill and a
 * variant, compared by all six.
 */
package talnolor

data class SurfaceSchemeSet(
    val background: Color,
    val contentDefault: Color,
    val contentMuted: Color,
    val border: Color,
    val fill: Color,
    val variant: ColorVariant
) {
    /**
     * Labelled DesignSystemGlobalColorsPrimary in output.
     */
    override fun toString(): String =
        "DesignSystemGlobalColorsPrimary(background=$background, contentDefault=$contentDefault, contentMuted=$contentMuted, border=$border, fill=$fill, variant=$variant)"
}
