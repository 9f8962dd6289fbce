/*
 * Places up to four measured children inside a Compose placement scope, shifting every y
 * coordinate down by paddingTop. The optional placeable is centred horizontally and raised above
 * baseY by PlaceholderDefaults.SpacingDp converted to pixels with the given density; the label is
 * placed only when alwaysShow is set or offset is non-zero; the icon and trailing placeables
 * always go at their given positions.
 */
package talnolor

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density

internal class PlaceholderLayoutBlock(
    val placeable: Placeable?,
    val alwaysShow: Boolean,
    val offset: Float,
    val labelPlaceable: Placeable,
    val labelX: Int,
    val labelY: Int,
    val paddingTop: Int,
    val iconPlaceable: Placeable,
    val iconX: Int,
    val baseY: Int,
    val trailingPlaceable: Placeable,
    val trailingX: Int,
    val trailingY: Int,
    val width: Int,
    val density: Density
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        val baseY = baseY
        with(scope) {
            if (placeable != null) {
                val trafY = baseY -
                        with(this@PlaceholderLayoutBlock.density) { PlaceholderDefaults.SpacingDp.roundToPx() } +
                        paddingTop

                // Integer halving of the free width centres it, e.g. width 200 and placeable width
                // 120 give x 40.
                val spacerX = (width - placeable.width).div(2)
                this.place(
                    placeable,
                    spacerX,
                    trafY
                )
            }

            if (alwaysShow || offset != 0f) {
                this.place(
                    labelPlaceable, labelX,
                    labelY + paddingTop
                )
            }
            val leftBound = iconX
            val iconTopBound = baseY + paddingTop
            this.place(iconPlaceable, x = leftBound, y = iconTopBound)

            //End
            this.place(
                trailingPlaceable,
                trailingX,
                trailingY + paddingTop
            )
        }
    }

}
