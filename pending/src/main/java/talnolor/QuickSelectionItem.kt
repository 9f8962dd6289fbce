/*
 * Serializable quick-selection entry with optional product, settings and location source
 * references plus two flags that default to false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.maps.pojo.QuickSelectionItem")
data class QuickSelectionItem(
    val layerRef: ProductInfo? = null,
    val settingsRef: SettingsReference? = null,
    var haitiRef: MapLocationSource? = null,
    val quickSelectionEnabled: Boolean = false,
    var isEnabled: Boolean = false
)
