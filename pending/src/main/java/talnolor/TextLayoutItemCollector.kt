/*
 * Rebuilds a text layout result from the owner's layout cache and appends it to the supplied list.
 * If direction, density, paragraph or paragraph intrinsics is missing, nothing is added. The call
 * returns false in every case, so the list is the only output.
 */
package talnolor

class TextLayoutItemCollector(@JvmField val owner: TextNodeOwner) : Function1<MutableList<TextLayoutItem>, Boolean> {
    override fun invoke(textLayoutResult: MutableList<TextLayoutItem>): Boolean {
        val state = owner.layoutCache()
        val direction = (state).layoutDirection
        var result: TextLayoutItem? = null
        if (direction != null) {
            val config = (state).density
            val config2 = config
            if (config2 != null) {
                val text = (state).text
                val annotatedText = AnnotatedText(6, text, null)
                // The paint input and the MultiParagraph below share this annotated text, the
                // copied constraints, the density and the font resolver, so both pieces describe
                // the same layout.
                if (((state).paragraph != null && (state).paragraphIntrinsics != null)) {
                    val constraints = MathUtils2.copyConstraints((state).constraints, 0, 0, 0, 0, 10)
                    val paintSpec = (state).style
                    val emptyList = EmptyList.INSTANCE
                    val maxLines = (state).maxLines
                    val softWrap = (state).softWrap
                    val overflow = (state).overflow
                    val fontFamily = (state).fontFamilyResolver
                    val layoutInput = TextPaintItem(annotatedText, paintSpec, emptyList, maxLines, softWrap, overflow, config2, direction, fontFamily, constraints)
                    val paintSpec1 = (state).style
                    val fontFamily1 = (state).fontFamilyResolver
                    val intrinsics = TextLayoutParams(annotatedText, paintSpec1, emptyList, config2, fontFamily1)
                    val maxLines1 = (state).maxLines
                    val ellipsis = (state).overflow == 2
                    val paragraph = MultiParagraph(intrinsics, constraints, maxLines1, ellipsis)
                    // The cached layout size is reused rather than recomputed from the new
                    // paragraph.
                    val layoutSize = (state).layoutSize
                    result = TextLayoutItem(layoutInput, paragraph, layoutSize)
                }
            }
        }
        if (result != null) {
            textLayoutResult.add(result)
        }
        return false
    }
}
