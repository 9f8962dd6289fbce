/*
 * Builds the row list for a trip's ticket screen. It loads a trip and its ticket metadata from the
 * repositories, then splits the tickets by expiry against network time. The result is a title row,
 * then the unexpired tickets, then, only if any ticket has expired, a section heading followed by
 * the expired tickets.
 */
package de.rendavia.mticket.fragment.trip

import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.trip.Trip
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.trip.TripRepository
import de.tickeos.mobile.android.R

internal class ConnectTripWithTicketMetaUseCaseImpl(
    private val tripRepository: TripRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    private val networkTimeUtils: NetworkTimeUtils
) : ConnectTripWithTicketMetaUseCase {
    // Expired tickets: by validity end, then purchase time, then validity begin
    private fun compareInvalidTickets() = compareBy<BaseTicketMeta>(
        { it.validityEnd },
        { it.purchaseDatetime },
        { it.validityBegin }
    )

    // Valid tickets: by validity begin, then validity end, then purchase time
    private fun compareValidTickets() = compareBy<BaseTicketMeta>(
        { it.validityBegin },
        { it.validityEnd },
        { it.purchaseDatetime }
    )

    override suspend fun loadTripWithConnectedTicketMetaData(tripId: Long): List<TripTicketListElement> {
        val trip = tripRepository.loadTripById(tripId)
            ?: return emptyList()
        val tickets = ticketMetaRepository.getTicketsByIds(trip.tickets)

        return transformTripAndBaseTicketMetaToTripTicketList(trip, tickets)
    }

    override fun transformTripAndBaseTicketMetaToTripTicketList(
        trip: Trip,
        tickets: List<BaseTicketMeta>
    ): List<TripTicketListElement> {
        // The title row always comes first, even when the trip has no tickets. A null name becomes
        // an empty string.
        val tripTickets = mutableListOf<TripTicketListElement>(TripTicketListElement.Title(trip.name.orEmpty()))
        // Network time is read once, so every ticket is judged against the same instant.
        val currentTime = networkTimeUtils.networkTime
        val (validTickets, invalidTickets) = tickets.partition { !it.isExpired(currentTime) }

        validTickets.sortedWith(compareValidTickets()).forEach { ticketMeta ->
            tripTickets.add(TripTicketListElement.Ticket(ticketMeta))
        }

        // This is skipped when nothing has expired, so the screen never shows an invalid-section
        // heading with no tickets under it.
        if (invalidTickets.isNotEmpty()) {
            tripTickets.add(TripTicketListElement.InvalidTitle(R.string.eos_ms_invalidTripSectionTitle))
            invalidTickets.sortedWith(compareInvalidTickets()).forEach { meta ->
                tripTickets.add(TripTicketListElement.Ticket(meta))
            }
        }

        return tripTickets
    }
}
