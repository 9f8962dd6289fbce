/*
 * Builds a text style part way between two styles read from the current o0a local, then renders
 * content with it. Each span and paragraph property is combined from its start and stop values
 * with fraction. Missing nested objects are first replaced by defaults, so both sides have a
 * value. The combined zm9 can have textColor applied on top, and it is passed with contentColor
 * and content to nj9.b.
 */
package talnolor

class TextStyleTransitionLambda(
    val fraction: Float,
    val contentColor: Long,
    val content: (zl0, Int) -> Unit,
    val changed: Int,
    val applyTextColor: Boolean,
    val textColor: Long
) : (zl0, Int) -> Unit {
    override fun invoke(composer: zl0, flags: Int) {
        // Flags such as 2 or 6 both give 2 after masking with 0xb. In that case, if composer.t()
        // is true, composer.y() runs and the style is not recomputed.
        if ((flags and 0xb) == 2 && composer.t()) {
            composer.y()
            return
        }
        // interpolate between the two styles of the current typography
        val start = (composer.q(s0a.a_4) as o0a).j
        val stop = (composer.q(s0a.a_4) as o0a).l
        val startSpan = start.a
        val stopSpan = stop.a

        val startForeground = startSpan.a
        val stopForeground = stopSpan.a
        val startIsBrush = startForeground is dz
        // There are three cases. If neither side is dz, plain colors are combined. If both sides
        // are dz, their brushes and alphas are combined separately. Otherwise the two kl9 values
        // go to wu8.b as they are.
        val foreground: kl9 = if (!startIsBrush && stopForeground !is dz) {
            val color = xf0.f(fraction, startForeground.a(), stopForeground.a())
            // A combined color equal to sf0.l becomes kl9.b.a instead of being wrapped in tg0.
            if (color != sf0.l) tg0(color) else kl9.b.a
        } else if (startIsBrush && stopForeground is dz) {
            val brush = wu8.b(fraction, (startForeground as dz).a, stopForeground.a) as bz
            kl9.a.a(rd7.b(startForeground.alpha, stopForeground.alpha, fraction), brush)
        } else {
            wu8.b(fraction, startForeground, stopForeground) as kl9
        }

        val fontFamily = wu8.b(fraction, startSpan.f, stopSpan.f) as mr2?
        val fontSize = wu8.c(fraction, startSpan.b_3, stopSpan.b_3)
        val startWeight = startSpan.c ?: os2.v
        val stopWeight = stopSpan.c ?: os2.v
        // Example: weights 400 and 700 at fraction 0.5 give (700 - 400) * 0.5 = 150.0, which goes
        // through bc5.c before 400 is added. The sum is passed to ps7.e with bounds 1 and 1000. A
        // missing weight on either side counts as os2.v.
        val weight = os2(ps7.e(bc5.c((stopWeight.b - startWeight.b).toDouble() * fraction) + startWeight.b, 1, 1000))
        val fontStyle = wu8.b(fraction, startSpan.d, stopSpan.d) as js2?
        val fontSynthesis = wu8.b(fraction, startSpan.e, stopSpan.e) as ls2?
        val featureSettings = wu8.b(fraction, startSpan.g, stopSpan.g) as String?
        val letterSpacing = wu8.c(fraction, startSpan.h, stopSpan.h)
        val baselineShift = rd7.b(startSpan.i?.a ?: 0f, stopSpan.i?.a ?: 0f, fraction)

        val defaultTransform = ll9.d
        val startTransform = startSpan.j ?: defaultTransform
        val stopTransform = stopSpan.j ?: defaultTransform
        val transform = ll9(
            rd7.b(startTransform.a, stopTransform.a, fraction),
            rd7.b(startTransform.b, stopTransform.b, fraction)
        )
        val localeList = wu8.b(fraction, startSpan.k, stopSpan.k) as mn5?
        val background = xf0.f(fraction, startSpan.l, stopSpan.l)
        val decoration = wu8.b(fraction, startSpan.m, stopSpan.m) as ei9?

        val startShadow = startSpan.n ?: uj8()
        // A missing shadow on either side becomes a default uj8, whose color, offset components
        // and blur are then combined one by one.
        val stopShadow = stopSpan.n ?: uj8()
        val shadowColor = xf0.f(fraction, startShadow.a, stopShadow.a)
        val startOffset = startShadow.b
        val stopOffset = stopShadow.b
        val shadowOffset = ou6.a(
            rd7.b(ku6.c(startOffset), ku6.c(stopOffset), fraction),
            rd7.b(ku6.d(startOffset), ku6.d(stopOffset), fraction)
        )
        val shadowBlur = rd7.b(startShadow.c, stopShadow.c, fraction)
        val shadow = uj8(shadowColor, shadowOffset, shadowBlur)

        val startPlatformSpan = startSpan.o
        val stopPlatformSpan = stopSpan.o
        // This stays null only when both sides lack a value. Otherwise the start value is used, or
        // xa7.a when only the stop side has one.
        val platformSpan = if (startPlatformSpan == null && stopPlatformSpan == null) {
            null
        } else {
            startPlatformSpan ?: xa7.a
        }
        val drawStyle = wu8.b(fraction, startSpan.p, stopSpan.p) as jw1?

        val spanStyle = uu8(
            foreground, fontSize, weight, fontStyle, fontSynthesis, fontFamily, featureSettings,
            letterSpacing, er(baselineShift), transform, localeList, background, decoration, shadow,
            platformSpan, drawStyle
        )

        val startParagraph = start.b_3
        val stopParagraph = stop.b_3
        val textAlign = wu8.b(fraction, startParagraph.a, stopParagraph.a) as jh9
        val textDirection = wu8.b(fraction, startParagraph.b, stopParagraph.b) as ii9
        val lineHeight = wu8.c(fraction, startParagraph.c, stopParagraph.c)
        val startIndent = startParagraph.d ?: ml9.d
        val stopIndent = stopParagraph.d ?: ml9.d
        val indent = ml9(
            wu8.c(fraction, startIndent.a, stopIndent.a),
            wu8.c(fraction, startIndent.b, stopIndent.b)
        )

        val startPlatformParagraph = startParagraph.e
        val stopPlatformParagraph = stopParagraph.e
        val platformParagraph = if (startPlatformParagraph == null && stopPlatformParagraph == null) {
            null
        } else {
            // Here a missing side defaults to ua7.c. A new ua7 is built only when the a fields
            // differ; otherwise the start value is reused unchanged.
            val from = startPlatformParagraph ?: ua7.c
            val to = stopPlatformParagraph ?: ua7.c
            if (from.a != to.a) {
                // The b fields are wrapped in b42 before they are combined, and the result is
                // unwrapped.
                val mode = (wu8.b(fraction, b42(from.b), b42(to.b)) as b42).a
                ua7(mode, wu8.b(fraction, from.a, to.a) as Boolean)
            } else {
                from
            }
        }

        val paragraphF = wu8.b(fraction, startParagraph.f, stopParagraph.f) as wh5?
        val paragraphG = wu8.b(fraction, startParagraph.g, stopParagraph.g) as nh5?
        val paragraphH = wu8.b(fraction, startParagraph.h, stopParagraph.h) as fo4?
        val paragraphI = wu8.b(fraction, startParagraph.i, stopParagraph.i) as km9?

        val paragraphStyle = c47(
            textAlign, textDirection, lineHeight, indent, platformParagraph,
            paragraphF, paragraphG, paragraphH, paragraphI
        )

        val lerpedStyle = zm9(spanStyle, paragraphStyle)
        // With applyTextColor set, textColor is passed to zm9.a together with the combined style;
        // otherwise that style is used as is.
        val style = if (applyTextColor) {
            zm9.a(lerpedStyle, textColor, 0L, null, null, 0L, 0L, null, 4194302)
        } else {
            lerpedStyle
        }
        // Example: changed = 448 shifted right by 6 gives 7, and 7 and 0xe gives 6, which is the
        // flag value handed to nj9.b.
        nj9.b(contentColor, style, content, composer, (changed shr 6) and 0xe, 0)
    }
}
