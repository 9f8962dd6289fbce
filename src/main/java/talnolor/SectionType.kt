package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of a connection's section in an answer: a ride on a journey, a walk, a transfer, a ride
 * by bike, kiss and ride, park and ride, taxi, on-demand (TETA), a deviation, check-in or -out.
 */
@Serializable
enum class SectionType {
    JNY, WALK, @SerialName("TRSF") TRANSFER, BIKE, @SerialName("KISS") KISSRIDE, @SerialName("PARK") PARKRIDE, TAXI, TETA,
    @SerialName("DEVI") DEVIATION, @SerialName("CHKI") CHECKIN, @SerialName("CHKO") CHECKOUT,
}
