/*
 * Holds three string-keyed maps that kotlinx.serialization reads and writes under a fixed serial
 * name, which is separate from the Kotlin package.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.maps.data.MapHciMapping")
data class MapHciMapping (
    val configNames : Map<String, List<String>>,
    val mapModes : Map<String, String>,
    val overlays : Map<String, String>
)
