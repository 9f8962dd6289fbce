/*
 * Draws the trip-planner header greeting string through ThemedText, using the theme's medium
 * headline text style, its primary content color and a modifier built with
 * GreetingSemanticsLambda. The theme is read from ThemeLocals.localTheme through zl.q twice, once
 * for typography and once for colors, and each read sits between a zl.e and a zl.G call.
 */
package talnolor

import androidx.compose.ui.Modifier
import de.talnolor.android.R

object GreetingContentLambda : (WrapperScope, zl0, Int) -> Unit {
    override fun invoke(eh: WrapperScope, zl: zl0, intValue: Int) {
        // When the masked flags equal 16 and zl.t() is true, only zl.y() runs and nothing is
        // drawn.
        if ((intValue and 0x51) == 16 && zl.t()) {
            zl.y()
            return
        }
        val text = dq2.b(R.string.nxt_trip_planner_header_greeting, zl)
        zl.e(-1491712894)
        val typography = (zl.q(ThemeLocals.localTheme) as ThemeValues).typography
        zl.G()
        val textStyle = typography.headline.medium.textStyle
        zl.e(1003801869)
        val colors = (zl.q(ThemeLocals.localTheme) as ThemeValues).colors
        zl.G()
        val color = colors.content.primary
        val modifier = cf8.b(Modifier, false, GreetingSemanticsLambda)
        ThemedTextKt.ThemedText(
            text, textStyle, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            zl, 0, 0, 131056
        )
    }
}
