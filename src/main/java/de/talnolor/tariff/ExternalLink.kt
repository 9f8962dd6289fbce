package de.talnolor.tariff

import de.talnolor.data.Connection

/** A link to book outside the planner: the ride it books ([connection]) and the ticket that prices it. */
class ExternalLink(val connection: Connection?, val tariffTicketDefinition: TariffTicketDefinition? = null)

/** The ticket a link books, and the connection it is priced for where that is another one. */
class TariffTicketDefinition(val tariffConnection: Connection?)
