/*
 * Turns rich text into a layout; the Default factory pairs the text with the default position
 * mapping.
 */
package talnolor

interface TextLayoutFactory {
    fun createLayout(text: RichText): TextLayout

    companion object {
        object Default : TextLayoutFactory {
            override fun createLayout(text: RichText): TextLayout {
                return TextLayout(text, PositionMapping.Default)
            }
        }
    }
}
