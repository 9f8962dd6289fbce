package de.rendavia.mticket.model.seasonticket

/**
 * A season ticket of the customer: the guid of its item in the "season_ticket" storage and its
 * configuration, with its product's description once that is known.
 */
class SeasonTicket {
    lateinit var guid: String
    lateinit var config: SeasonTicketConfig
    var description: String? = null
}
