/*
 * Merges text span attributes onto an existing style and interpolates packed text units. A given
 * attribute counts only when it is specified: non-null for objects, and not the unspecified marker
 * for packed Long units and colours. The change check runs through three chained groups before
 * anything is built, so a call that changes nothing returns lhs without allocating.
 */
package talnolor

object TextStyleMerger {

    /**
     * Defaults exposed as plain JVM fields: a 14 sp font size, the default foreground and
     * background colours, a zero length and empty flags.
     */
    @JvmField
    val DefaultFontSize: Long = TextUnitUtils.sp(14)

    @JvmField
    val DefaultColor: Long = ColorValue.DEFAULT_FOREGROUND

    @JvmField
    val DefaultBackgroundColor: Long = ColorValue.DEFAULT_BACKGROUND

    @JvmField
    val ZeroLength: Long = TextUnitUtils.sp(0)
    const val NoFlags = 0

    /**
     * Returns [lhs] itself when none of the given attributes would change it, otherwise a copy in which the given
     * attributes take the place of the ones of [lhs].
     */
    @JvmStatic
    fun mergeStyle(
        lhs: TextSpanStyle,
        color: Long,
        brush: Brush?,
        alpha: Float,
        fontSize: Long,
        baselineShift: BaselineShift?,
        textGeometricTransform: TextGeometricTransform?,
        localeList: LocaleList?,
        background: Background?,
        textDecoration: String?,
        letterSpacing: Long,
        shadow: Shadow?,
        textAlign: TextAlign?,
        textDirection: TextDirection?,
        lineHeight: Long,
        fontFamily: FontFamily?,
        fontSynthesis: FontSynthesis?,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?
    ): TextSpanStyle {
        // A change is found as soon as any specified attribute differs from lhs. Background is
        // compared by identity, unlike the others. Brush is compared without a null guard, so a
        // null brush against a lhs that has one counts as a change. Alpha matters only when a
        // brush is given.
        val needsMerge = if (
            !TextUnitUtils.isUnspecified(fontSize) && !TextUnitValue.areEqual(fontSize, lhs.fontSize) ||
            brush == null && color != ColorValue.UNSPECIFIED && !ColorValue.areEqual(color, lhs.foreground.color()) ||
            textGeometricTransform != null && textGeometricTransform != lhs.textGeometricTransform ||
            baselineShift != null && baselineShift != lhs.baselineShift ||
            background != null && background !== lhs.background
        ) {
            true
        } else if (
            !TextUnitUtils.isUnspecified(letterSpacing) && !TextUnitValue.areEqual(letterSpacing, lhs.letterSpacing) ||
            fontFamily != null && fontFamily != lhs.fontFamily ||
            brush != lhs.foreground.brush() ||
            brush != null && alpha != lhs.foreground.alpha ||
            localeList != null && localeList != lhs.localeList ||
            textDecoration != null && textDecoration != lhs.textDecoration ||
            shadow != null && shadow != lhs.shadow ||
            textAlign != null && textAlign != lhs.textAlign ||
            textDirection != null && textDirection != lhs.textDirection ||
            !TextUnitUtils.isUnspecified(lineHeight) && !TextUnitValue.areEqual(lineHeight, lhs.lineHeight)
        ) {
            true
        } else if ((fontSynthesis == null || fontSynthesis == lhs.fontSynthesis) &&
            (fontStyle == null || fontStyle == lhs.fontStyle)
        ) {
            // With synthesis and style matching, fontWeight alone decides. For example, all
            // arguments null or unspecified with a null fontWeight gives false, and lhs is
            // returned as is.
            fontWeight != null && fontWeight != lhs.fontWeight
        } else {
            true
        }

        if (!needsMerge) {
            return lhs
        }

        // A brush wins over a colour and carries alpha. With neither of them, Unspecified is what
        // gets merged into lhs's foreground.
        val foreground = if (brush != null) {
            ForegroundStyle.from(alpha, brush)
        } else if (color != ColorValue.UNSPECIFIED) {
            SolidColorForeground(color)
        } else {
            ForegroundStyle.Unspecified
        }

        // Each field takes the given value when it is specified and otherwise keeps the one from
        // lhs.
        return TextSpanStyle(
            lhs.foreground.merge(foreground),
            if (!TextUnitUtils.isUnspecified(fontSize)) fontSize else lhs.fontSize,
            baselineShift ?: lhs.baselineShift,
            textGeometricTransform ?: lhs.textGeometricTransform,
            localeList ?: lhs.localeList,
            background ?: lhs.background,
            textDecoration ?: lhs.textDecoration,
            if (TextUnitUtils.isUnspecified(letterSpacing)) lhs.letterSpacing else letterSpacing,
            shadow ?: lhs.shadow,
            textAlign ?: lhs.textAlign,
            textDirection ?: lhs.textDirection,
            if (!TextUnitUtils.isUnspecified(lineHeight)) lineHeight else lhs.lineHeight,
            fontFamily ?: lhs.fontFamily,
            fontSynthesis ?: lhs.fontSynthesis,
            // the given font style takes precedence here
            fontStyle ?: lhs.fontStyle,
            fontWeight ?: lhs.fontWeight
        )
    }

    // Picks [before] for fractions below one half, otherwise [after]
    @JvmStatic
    fun <T> pickByFraction(fraction: Float, before: T, after: T): T {
        // A fraction of exactly 0.5 already picks after.
        return if (fraction < 0.5) before else after
    }

    // Interpolates two packed text units of the same type; if one is unspecified, one of them is picked instead
    @JvmStatic
    fun lerp(fraction: Float, start: Long, stop: Long): Long {
        // Values are interpolated only when both are specified. Units of different types then fail
        // the type require with IllegalArgumentException.
        return if (!TextUnitUtils.isUnspecified(start) && !TextUnitUtils.isUnspecified(stop)) {
            require(!TextUnitUtils.isUnspecified(start) && !TextUnitUtils.isUnspecified(stop)) {
                "Cannot perform operation for Unspecified type."
            }
            require(TextUnitType.areEqual(TextUnitValue.getType(start), TextUnitValue.getType(stop))) {
                "Cannot perform operation for " + TextUnitType.describe(TextUnitValue.getType(start)) +
                    " and " + TextUnitType.describe(TextUnitValue.getType(stop))
            }
            // Only the value parts are interpolated. The other bits of the packed result are taken
            // from start through the mask.
            TextUnitUtils.pack(
                MathUtils.lerp(TextUnitValue.getValue(start), TextUnitValue.getValue(stop), fraction),
                0xff00000000L and start
            )
        } else {
            // With either side unspecified, nothing is interpolated: a fraction below 0.5 returns
            // start and any other fraction returns stop, as packed values.
            pickByFraction(fraction, TextUnitValue(start), TextUnitValue(stop)).packedValue
        }
    }
}
