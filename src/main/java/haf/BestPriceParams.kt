package haf

/**
 * What the best price dashboard is opened for: the xixo ticket, or none.
 */
data class BestPriceParams(val xixoTicketId: String?)
