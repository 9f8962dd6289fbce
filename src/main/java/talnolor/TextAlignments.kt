/*
 * Resolves left and right text alignments by enum constant name when the object initializes, using
 * ALIGN_NORMAL whenever no constant has that name.
 */
package talnolor

import android.text.Layout

object TextAlignments {

    val leftAlignment: Layout.Alignment
    val rightAlignment: Layout.Alignment

    init {
        rightAlignment = Layout.Alignment.values().firstOrNull { alignment ->
            alignment.name == "ALIGN_RIGHT"
        } ?: Layout.Alignment.ALIGN_NORMAL
        leftAlignment = Layout.Alignment.values().firstOrNull { alignment ->
            alignment.name == "ALIGN_LEFT"
        } ?: Layout.Alignment.ALIGN_NORMAL
    }

}
