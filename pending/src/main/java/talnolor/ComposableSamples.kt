/*
 * Holds three composable lambdas that render samples. Each calls button-related composables with
 * the PLAIN variant. Two of them also use the DOTTED variant.
 */
package talnolor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.e
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSamples {

    val DIVIDER_SAMPLE :@Composable ()->Unit= {
        ButtonBackground(
            ButtonVariantString.PLAIN
        )
        ButtonBackground(
            ButtonVariantString.DOTTED
        )
    }
    /**
     * Puts a text label above a PLAIN background that gets an extra true argument, inside a
     * Column.
     */
    val BOTTOM_NAV_SAMPLE :@Composable ()->Unit= {
        Column(modifier = d.f(e.r(Modifier), 3, 6)) {
            bm9.b(text = "BotomNavigation", color = LocalAppTheme.current.colors.text.primary)
            ButtonBackground(
                ButtonVariantString.PLAIN, true
            )
        }
    }
    val SPACER_SAMPLE :@Composable ()->Unit = {
        ButtonDivider(
            ButtonVariantString.PLAIN
        )
        ButtonDivider(
            ButtonVariantString.DOTTED
        )
    }

}
