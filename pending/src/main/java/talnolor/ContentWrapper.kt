/*
 * Wraps two composable lambdas as one composable function that renders both through DualContent.
 */
package talnolor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ContentWrapper(
    val primaryContent: (Composer?, Int) -> Unit,
    val secondaryContent: (Composer?, Int) -> Unit,
    val changedFlags: Int
) : (Composer?, Int) -> Unit{
    override fun invoke(composer: Composer?, changed: Int) {
        // The incoming changed value is ignored; the stored flags get their lowest bit set (6
        // becomes 7) before updateChangedFlags adjusts them.
        DualContent(primaryContent, secondaryContent, composer, updateChangedFlags(changedFlags or 1))
    }

}
