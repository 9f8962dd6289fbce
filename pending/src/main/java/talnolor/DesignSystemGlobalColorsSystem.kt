/*
 * Holds status and navigation bar colors, both defaulting to ColorPalette.systemBarDefault.
 */
package talnolor

data class DesignSystemGlobalColorsSystem(
    val statusbar: BlackWhiteColors = BlackWhiteColors(ColorPalette.systemBarDefault),
    val navigationbar: DisabledColors = DisabledColors(ColorPalette.systemBarDefault)
)
