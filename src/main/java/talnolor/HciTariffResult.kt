package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fares of a connection or location ("trfRes"): sets of fares, each with its price in cents
 * and its tickets (a price for each traveller and class the ticket's parameters name); the link to
 * the fares ([externalContent]).
 */
@Serializable
class HciTariffResult(
    @SerialName("fareSetL") val fareSets: List<FareSet> = emptyList(),
    @SerialName("extCont") val externalContent: LocationAddress? = null,
) {
    @Serializable
    class FareSet(val name: String? = null, @SerialName("fareL") val fares: List<Fare> = emptyList())

    @Serializable
    class Fare(
        val name: String? = null,
        @SerialName("prc") val price: Int? = null,
        @SerialName("cur") val currency: String? = null,
        @SerialName("ticketL") val tickets: List<Ticket> = emptyList(),
    )

    @Serializable
    class Ticket(
        val name: String? = null,
        @SerialName("prc") val price: Int? = null,
        @SerialName("cur") val currency: String? = null,
        @SerialName("paramL") val params: List<FareNamedValue> = emptyList(),
    )
}
