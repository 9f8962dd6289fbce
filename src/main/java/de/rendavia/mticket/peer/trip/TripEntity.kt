package de.rendavia.mticket.peer.trip

/**
 * validFrom and validTo hold Date.getTime() milliseconds; null means no date.
 */
data class TripEntity(
    val id: Long,
    val name: String,
    val description: String?,
    val validFrom: Long?,
    val validTo: Long?,
    val validityText: String?,
    // JSON array of ticket strings
    val tickets: String
)
