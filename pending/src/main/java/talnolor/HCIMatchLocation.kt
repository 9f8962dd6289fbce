/*
 * Serializable model that pairs an HCILocation with optional arrival and departure date and time
 * strings, each under a short JSON key and null when the key is missing.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIMatchLocation")
class HCIMatchLocation(
  @SerialName("loc")
  val location: HCILocation,
  @SerialName("aDateS")
  val arrivalDate: String? = null,
  @SerialName("aTimeS")
  val arrivalTime: String? = null,
  @SerialName("dDateS")
  val departureDate: String? = null,
  @SerialName("dTimeS")
  val departureTime: String? = null,
)
