package talnolor

/**
 * [ParagraphInfo] provides information and utility helpers for a single paragraph.
 *
 * @param paragraph the paragraph itself
 * @param startIndex the start of the paragraph.
 * @param endIndex the end of the paragraph.
 * @param startLineIndex the first line the paragraph displays content on.
 * @param endLineIndex the end line index of this paragraph.
 * @param top the top offset of this paragraph.
 * @param bottom the bottom offset of this paragraph.
 */
internal data class ParagraphInfo(
        val paragraph: Paragraph,
        val startIndex: Int,
        val endIndex: Int,
        val startLineIndex: Int,
        val endLineIndex: Int,
        val top: Float,
        val bottom: Float,
){

    /**
     * Converts the [index] in a global (text-wide) coordinate to a local coordinate.
     */
    fun toLocalIndex(index: Int) : Int{
        // Clamps first, so out-of-range indices land on the paragraph edges. With start 10 and end
        // 20, index 25 gives 10 and index 3 gives 0.
        return index.coerceIn(startIndex, endIndex) - startIndex
    }

    /**
     * Translates the passed [bounds] by the top offset of this paragraph.
     */
    fun offsetByTop(bounds: Bounds): Bounds {
        // Moves bounds down by this paragraph's top. The x offset stays unchanged.
        return bounds.translate(Offsets.of(0f, top))
    }
}
