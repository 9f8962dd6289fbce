/*
 * Wraps each of the three preview objects through ComposeHelper.composableLambda; only the
 * DingDongPreview holder is visible outside the object.
 */
package talnolor

object PreviewSamples {

    val previewHolder = ComposeHelper.composableLambda(
        -919638616, DingDongPreview, false
    )
    
    private val labelTextHolder = ComposeHelper.composableLambda(
        1398312802, LabelTextPreview, false
    )
    
    private val painterHolder = ComposeHelper.composableLambda(
        -408649992, PainterPreview, false
    )
}
