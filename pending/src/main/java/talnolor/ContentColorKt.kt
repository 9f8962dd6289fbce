/*
 * Defines a composition-local default palette and maps a background color to its matching content
 * color. When no palette entry matches, it falls back to the ambient content color.
 */
package talnolor

import androidx.compose.runtime.Composable

/**
 * The colors are passed by name, so their order here need not match the parameter order of
 * createColors.
 */
val DEFAULT_COLORS = CompositionHost.createLocal {
    createColors(
        forestGreen400 = ColorFactory.fromArgb(0xFF6200EE.toLong()),
        forestGreen500 = ColorFactory.fromArgb(0xFF3700B3.toLong()),
        forestGreen600 = ColorFactory.fromArgb(0xFF03DAC6.toLong()),
        forestGreen800 = ColorFactory.fromArgb(0xFF018786.toLong()),
        coolGray100 = ColorUtils.WHITE,
        coolGray300 = ColorUtils.WHITE,
        coolGray900 = ColorUtils.WHITE,
        coolGray40 = ColorFactory.fromArgb(0xFFB00020.toLong()),
        ruby600 = ColorUtils.BLACK,
        yellow300 = ColorUtils.BLACK,
        green600 = ColorUtils.BLACK,
        denim500 = ColorUtils.WHITE,
    )
}

fun ColorPalette.contentColorFor(l : Long): Long {
    // The branches are tried from top to bottom and the first equal color wins, so if two slots
    // share a value, the earlier slot decides. Main and main-variant both map to onMainColor.
    return when (l) {
        mainColor() -> onMainColor()
        mainVariantColor() -> onMainColor()
        (this.accentState.value as ColorUtils).value -> onAccentColor()
        (this.accentVariantState.value as ColorUtils).value -> onAccentColor()
        backgroundColor() -> onBackgroundColor()
        surfaceColor() -> onSurfaceColor()
        (this.errorState.value as ColorUtils).value -> (this.onErrorState.value as ColorUtils).value
        else -> ColorUtils.UNSPECIFIED
    }
}




@Composable
fun resolveContentColor(l: Long): Long {
    // UNSPECIFIED means the color is not in the palette, so the current LocalContentColor is used
    // instead.
    val contentColorFor = DEFAULT_COLORS.current.contentColorFor(l)
    return if(contentColorFor == ColorUtils.UNSPECIFIED ) {
        (LocalContentColor.current as ColorUtils).value
    } else {
        contentColorFor
    }
}

/**
 * Creates a [ColorPalette] from the given colors.
 */
fun createColors(
    forestGreen400: Long,
    forestGreen500: Long,
    forestGreen600: Long,
    forestGreen800: Long,
    coolGray100: Long,
    coolGray300: Long,
    coolGray40: Long,
    coolGray900: Long,
    yellow300: Long,
    ruby600: Long,
    green600: Long,
    denim500: Long
): ColorPalette {
    // The arguments are positional, so this order must stay aligned with the ColorPalette
    // constructor. Note that coolGray40 comes before coolGray900 and yellow300 comes before
    // ruby600.
    return ColorPalette(
        forestGreen400,
        forestGreen500,
        forestGreen600,
        forestGreen800,
        coolGray100,
        coolGray300,
        coolGray40,
        coolGray900,
        yellow300,
        ruby600,
        green600,
        denim500,
        true
    )
}
