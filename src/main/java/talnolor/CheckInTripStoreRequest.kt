/*
 * Serializable check-in request. Its SerialName sets the encoded type name, and uPos defaults to
 * null when absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_CheckInTripStore")
class CheckInTripStoreRequest(val checkIn: Boolean, val reconCtx: String, val uId: String, val uPos: TripPosition? = null) : BaseSerializable()
