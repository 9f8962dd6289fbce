/*
 * Serializable booking record with a fixed serial name and typed properties; each field defaults
 * to null, so missing keys still decode.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.BookingInformationDto")
data class BookingInformationDto<T : BookingProperties>(
    val bookingId: String? = null,
    val description: String? = null,
    val bookingTime: String? = null,
    val properties: T? = null,
    val ticketId: String? = null
)
