package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A geometry of an answer's common data: GeoJSON, Base64-encoded. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGeometry")
class HciGeometry(val data: String)
