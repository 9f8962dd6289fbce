/*
 * Serializable data class carrying the settings screen's values. The SerialName fixes its
 * serialized type name, so that name stays the same if the Kotlin class is renamed or moved.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.maps.screen.SettingsScreenArgs")
data class SettingsScreenArgs(
    val livemapEnabled: Boolean,
    val zugPosMode: ZugPosMode?,
    val availableZugPosModes: List<ZugPosMode>,
    val currentZoomLevel: Float?,
    val trafficValue: Int?,
    val liveMapProducts: List<LiveProduct>?,
    val quickSelectionGroups: List<ProductGroup>?,
    val walkCirclesEnabled: Boolean?
)
