/*
 * Resolves a typeface for a font family, weight, style and synthesis through the loader's
 * resolver. Constant results are returned directly; any other result is wrapped in a CacheEntry
 * linked to the previous cache head, and that entry becomes the new head.
 */
package talnolor

import android.graphics.Typeface

class TypefaceLoader(
    val loader: FontLoader
) : (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface {
    override fun invoke(
        fontFamily: FontFamily?,
        fontWeight: FontWeight,
        fontStyle: FontStyle,
        fontSynthesis: FontSynthesis
    ): Typeface {
        val font = loader.resolver.resolve(
            fontFamily, fontWeight, fontStyle, fontSynthesis
        )
        return if (font is State.ConstantBooleanState<*>) {
            font.value as Typeface
        } else {
            // Results that may still change are chained into the loader's cache
            val entry = CacheEntry(font, loader.cache)
            loader.cache = entry
            entry.typeface as Typeface
        }
    }
}
