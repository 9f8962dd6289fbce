/*
 * Normalizes text by lowercasing it with the root locale, then trimming whitespace.
 */
package talnolor

import java.util.Locale

internal object LowerCaseTrimmer : (String) -> String {
    override fun invoke(value: String): String =
        value.lowercase(Locale.ROOT).trim().toString()
}
