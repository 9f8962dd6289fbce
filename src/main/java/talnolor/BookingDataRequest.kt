/*
 * Serializable booking-data request with a required rid and optional cid, new date, new time and
 * param.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_BookingData")
class BookingDataRequest(
    val rid: String,
    val cid: String? = null,
    val newDate: String? = null,
    val newTime: String? = null,
    val param: String? = null,
) : BaseSerializable()
