package de.talnolor.data

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType

/**
 * A ticket that the tariff of a connection offers, in the terms of the shop that sells it: the
 * library it needs, its service and, for the shop's products, the TMS identifiers.
 */
interface TariffProductData {
    val service: String?
    val isFlatFare: Boolean
    val productOwner: String?
    val productId: String?
    val tariffLevel: String?
    val comfortLevel: String?
    val customerType: String?
    val quantity: Int
    val zones: List<String>?
    val reference: String?
    val path: String?

    fun requiredLibrary(): TicketingLibraryType
}
