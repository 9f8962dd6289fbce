/*
 * Builds a bold and/or italic variant of a platform Typeface when the requested weight or style
 * differs from the font's own. The receiver Int chooses which changes are allowed: 1 allows both,
 * 2 weight only, 3 italic only, and any other value allows neither. Non-Typeface inputs come back
 * unchanged.
 */
package talnolor

import android.graphics.Typeface
import android.os.Build

fun Int.applyWeightAndItalic(typeface: Any, font: Font, requestedWeight: FontWeight, traits: Int): Any {
    if (typeface !is Typeface) {
        return typeface
    }

    // Weight is only synthesized when crossing the W600 line upward, e.g. a W400 font asked for
    // W700 gets bold, while a W400 font asked for W500, or a W600 font asked for W700, stays as
    // is.
    val applyWeight = (this == 1 || this == 2) && font.weight != requestedWeight &&
        requestedWeight >= FontWeight.W600 && font.weight < FontWeight.W600
    val applyItalic = (this == 1 || this == 3) && traits != font.style

    return if (applyItalic || applyWeight) {
        // Before API 28 only the four fixed styles exist, so any heavy weight collapses to BOLD;
        // newer versions pass the exact weight and italic flag to FontVariations.create.
        if (Build.VERSION.SDK_INT < 28) {
            val style = when {
                applyItalic && traits == 1 && applyWeight -> Typeface.BOLD_ITALIC
                applyWeight -> Typeface.BOLD
                applyItalic && traits == 1 -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }
            Typeface.create(typeface, style)
        } else {
            val weight = if (applyWeight) requestedWeight.weight else font.weight.weight
            val italic = if (applyItalic) traits == 1 else font.style == 1
            FontVariations.create(typeface, weight, italic)
        }
    } else {
        typeface
    }
}
