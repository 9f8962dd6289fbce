package talnolor

import androidx.annotation.ArrayRes

/** The array resources of the tooltips: keys, texts, show limits and drawer items to highlight. */
class TooltipResources(
    @ArrayRes val keys: Int,
    @ArrayRes val texts: Int,
    @ArrayRes val countLimits: Int,
    @ArrayRes val drawerItemsToHighlight: Int
)
