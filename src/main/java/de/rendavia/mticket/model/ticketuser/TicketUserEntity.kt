/*
 * Holds a stored ticket user: its id, its data as one string, and an icon flag.
 */
package de.rendavia.mticket.model.ticketuser

data class TicketUserEntity(
    val id: Long,
    val data: String,
    val hasIcon: Boolean
)
