/*
 * Immutable holder of button dimension tokens: three border radii and one style per button
 * variant, compared and copied by all seven fields.
 */
package talnolor

data class ButtonDimensions(
    val borderRadiusSmall: DimensionValue,
    val borderRadiusMedium: DimensionValue,
    val borderRadiusLarge: DimensionValue,
    val primary: PrimaryButtonStyle,
    val secondary: SecondaryButtonStyle,
    val outline: OutlineButtonStyle,
    val desctructive: DestructiveButtonStyle
) {
    /**
     * Output is labelled DesignSystemGlobalDimensionsButton, not ButtonDimensions.
     */
    override fun toString(): String =
        "DesignSystemGlobalDimensionsButton(borderRadiusSmall=$borderRadiusSmall, borderRadiusMedium=$borderRadiusMedium, borderRadiusLarge=$borderRadiusLarge, primary=$primary, secondary=$secondary, outline=$outline, desctructive=$desctructive)"
}
