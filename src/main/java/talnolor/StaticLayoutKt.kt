/*
 * Applies a line-break style and word style to a StaticLayout.Builder through one LineBreakConfig,
 * and reads a layout's fallback line spacing flag.
 */
package talnolor

import android.graphics.text.LineBreakConfig
import android.text.StaticLayout

fun setLineBreakConfigCompat(
    builder: StaticLayout.Builder,
    lineBreakStyle: Int,
    lineBreakWordStyle: Int,
) {
    val config: LineBreakConfig = with(LineBreakConfig.Builder()) {
        setLineBreakStyle(lineBreakStyle)
        setLineBreakWordStyle(lineBreakWordStyle)
        build()
    }
    builder.setLineBreakConfig(config)
}

fun isFallbackLineSpacingCompat(layout: StaticLayout): Boolean {
     return layout.isFallbackLineSpacingEnabled
}
