/*
 * Maps a zone field type to Android keyboard input flags and parses type names case-insensitively.
 */
package de.rendavia.mticket.view.edittext.zone

import android.text.InputType
import java.util.Locale

enum class ZoneInputType {
    LETTERS, NUMERIC, ALPHANUMERIC;

    fun toEditTextModifier(): Int {
        return when (this) {
            // The caps flag only asks the keyboard for capitals; ZoneTypeInputFilter still accepts
            // lowercase letters.
            LETTERS -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            NUMERIC -> InputType.TYPE_CLASS_NUMBER
            ALPHANUMERIC -> InputType.TYPE_CLASS_TEXT
        }
    }

    companion object {
        /**
         * convert string to ZoneInputType, return ALPHANUMERIC if string can not be matched to enum
         *
         * @return ZoneInputType
         */
        fun valueOfWithDefault(inputType: String): ZoneInputType {
            return try {
                // Locale.ROOT keeps upper-casing independent of the device locale. "numeric"
                // parses to NUMERIC, while "digits" throws and falls back to ALPHANUMERIC.
                ZoneInputType.valueOf(inputType.uppercase(Locale.ROOT))
            } catch ( e: Throwable) {
                ALPHANUMERIC
            }
        }
    }
}
