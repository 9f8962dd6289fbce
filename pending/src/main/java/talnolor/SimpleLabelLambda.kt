/*
 * Composable body that renders FormInputDemo and passes 0 as its changed flags.
 */
package talnolor

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

object SimpleLabelLambda : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when no input changed and the composer allows skipping.
        if ((changed and 11) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val keys = zm0.a_4
        FormInputDemo(composer, 0)
    }
}
