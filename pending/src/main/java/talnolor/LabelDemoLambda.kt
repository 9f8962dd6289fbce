/*
 * Composes four FormTextField calls with su8.a calls between them. The first three fields keep
 * their text in remembered state, and the fourth shows fixed text. Each state and its change
 * handler sit in their own replaceable group with a fixed key, so recomposition finds them in the
 * same slot. The third field also takes two colors read from colorsLocal.
 */
package talnolor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

object LabelDemoLambda : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the changed flags masked with 11 equal 2 and the composer is skipping, no input
        // changed, so the whole body is skipped.
        if ((changed and 11) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val keys = zm0.a_4
        composer.startReplaceableGroup(-1456204656)
        var rememberedValue = composer.rememberedValue()
        // Composer.Empty marks the first composition. Only then is the state created, so typed
        // text survives later recompositions.
        if (rememberedValue == Composer.Empty) {
            rememberedValue = mutableStateOf("")
            composer.updateRememberedValue(rememberedValue)
        }
        val formEditedText = rememberedValue as MutableState<String>
        composer.endReplaceableGroup()
        // Reading value during composition subscribes this body to the state, so a write to it
        // runs invoke again.
        val name = formEditedText.value

        composer.startReplaceableGroup(-1456204554)
        var rememberedValue2 = composer.rememberedValue()
        if (rememberedValue2 == Composer.Empty) {
            // The handler captures this state and is remembered too, so the same function instance
            // is passed on each run.
            rememberedValue2 = LabelChangeLambda(formEditedText)
            composer.updateRememberedValue(rememberedValue2)
        }
        val textField = rememberedValue2 as (String) -> Unit
        composer.endReplaceableGroup()
        val formLabel = "Label"
        // 0L goes into all five color slots of the first, second and fourth fields.
        var backgroundColor = 0L
        FormTextField(
            formLabel, name,
            backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor,
            false, null, null, null, false, textField, composer, 6, 384, 4092
        )
        val spacer = androidx.compose.ui.e.a.c
        val dp = 10.0f
        val dpPadding = androidx.compose.foundation.layout.e.g(spacer, dp)
        val cons = 6
        su8.a(dpPadding, composer, cons)

        composer.startReplaceableGroup(-1456204411)
        var rememberedValue3 = composer.rememberedValue()
        if (rememberedValue3 == Composer.Empty) {
            // This field starts at "Input", unlike the first field, which starts empty.
            rememberedValue3 = mutableStateOf("Input")
            composer.updateRememberedValue(rememberedValue3)
        }
        val formEditedText2 = rememberedValue3 as MutableState<String>
        composer.endReplaceableGroup()
        val name2 = formEditedText2.value
        composer.startReplaceableGroup(-1456204312)
        var rememberedValue4 = composer.rememberedValue()
        if (rememberedValue4 == Composer.Empty) {
            rememberedValue4 = InputChangeLambda(formEditedText2)
            composer.updateRememberedValue(rememberedValue4)
        }
        val textField2 = rememberedValue4 as (String) -> Unit
        composer.endReplaceableGroup()
        val formLabel2 = "Label"
        FormTextField(
            formLabel2, name2,
            backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor,
            false, null, null, null, false, textField2, composer, 6, 384, 4092
        )
        val dpPadding2 = androidx.compose.foundation.layout.e.g(spacer, dp)
        su8.a(dpPadding2, composer, cons)

        composer.startReplaceableGroup(-1456204233)
        var rememberedValue5 = composer.rememberedValue()
        if (rememberedValue5 == Composer.Empty) {
            rememberedValue5 = mutableStateOf("Input")
            composer.updateRememberedValue(rememberedValue5)
        }
        val formEditedText3 = rememberedValue5 as MutableState<String>
        composer.endReplaceableGroup()
        val name3 = formEditedText3.value
        composer.startReplaceableGroup(1003801869)
        // colorsLocal is consumed twice, each time in its own group keyed 1003801869, to read the
        // accent foreground and then the accent background.
        val local = colorsLocal
        val consume2 = composer.consume(local)
        composer.endReplaceableGroup()

        val simpleColors2 = (consume2 as ColorsHolder).colors
        val cr = simpleColors2.textFieldColors.accent.foreground
        composer.startReplaceableGroup(1003801869)
        val consume3 = composer.consume(local)
        composer.endReplaceableGroup()

        val simpleColors3 = (consume3 as ColorsHolder).colors
        val br = simpleColors3.textFieldColors.accent.background
        composer.startReplaceableGroup(-1456203959)
        var rememberedValue6 = composer.rememberedValue()
        if (rememberedValue6 == Composer.Empty) {
            rememberedValue6 = ValueChangeLambda(formEditedText3)
            composer.updateRememberedValue(rememberedValue6)
        }
        val textField3 = rememberedValue6 as (String) -> Unit
        composer.endReplaceableGroup()
        val formLabel3 = "Label"
        // Only this call passes cr and br in the first two color slots instead of 0L.
        FormTextField(
            formLabel3, name3,
            cr, br, backgroundColor, backgroundColor, backgroundColor,
            false, null, null, null, false, textField3, composer, 6, 384, 4080
        )
        val dpPadding3 = androidx.compose.foundation.layout.e.g(spacer, dp)
        su8.a(dpPadding3, composer, cons)
        val formLabel4 = "Label"
        val dis = "not active"
        // The fourth field has no remembered state: its text is fixed, and its handler is the
        // shared InactiveChangeLambda object.
        FormTextField(
            formLabel4, dis,
            backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor,
            false, null, null, null, false,
            InactiveChangeLambda, composer, 12582966, 384, 3964
        )
    }
}
