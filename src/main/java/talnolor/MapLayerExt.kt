/*
 * Serializable map layer options; absent keys decode to the defaults null, true and false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIMapLayerExt")
class MapLayerExt(
    val mapLayX: Int? = null,
    val selectable: Boolean = true,
    val show: Boolean = false,
)
