/*
 * Placement callback that centers an optional trailer within the start width and the block height,
 * then places the title and subtitle at offsets computed beforehand.
 */
package talnolor

import androidx.compose.ui.layout.Placeable

class CenterLayoutBlock(
  private val trailerPlaceable: Placeable?,
  private val titlePlaceable: Placeable,
  private val titleX: Int,
  private val titleY: Int,
  private val subtitlePlaceable: Placeable,
  private val subtitleX: Int,
  private val subtitleY: Int,
  private val startWidth: Int,
  private val height: Int
  ) : Function1<Placeable.PlacementScope, Unit> {
  override fun invoke(placementScope: Placeable.PlacementScope) = placementScope.run {
    // Example: with height 56 and a trailer 24 high, y = 16; with startWidth 40 and a trailer 24
    // wide, x = 8. Integer division rounds odd gaps down.
    trailerPlaceable?.let { trailer ->
      val trailerY = (height - trailer.height) / 2
      val trailerX = (startWidth - trailer.width) / 2
      trailer.placeRelative(x = trailerX, y = trailerY)
    }
    titlePlaceable.placeRelative(titleX, titleY)
    subtitlePlaceable.placeRelative(subtitleX, subtitleY)
  }
}
