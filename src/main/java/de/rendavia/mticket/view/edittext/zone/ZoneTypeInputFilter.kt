/*
 * Rejects an edit when any inserted character breaks the zone type: only letters for LETTERS, only
 * digits for NUMERIC, and anything for ALPHANUMERIC.
 */
package de.rendavia.mticket.view.edittext.zone

import android.text.InputFilter
import android.text.Spanned

class ZoneTypeInputFilter(private val inputType: ZoneInputType) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        when (inputType) {
            ZoneInputType.LETTERS -> {
                for (c in source.subSequence(start, end).toString()) {
                    if (!c.isLetter()) {
                        // An empty string discards the whole inserted range, so pasting "A1" into
                        // a LETTERS field inserts nothing rather than "A".
                        return ""
                    }
                }
            }

            ZoneInputType.NUMERIC -> {
                for (c in source.subSequence(start, end).toString()) {
                    if (!c.isDigit()) {
                        return ""
                    }
                }
            }
            else -> {
                //do nothing
            }
        }
        // Null accepts the source unchanged; deletions have an empty source range and always reach
        // here.
        return null
    }
}
