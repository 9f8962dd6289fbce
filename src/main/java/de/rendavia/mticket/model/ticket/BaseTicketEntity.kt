package de.rendavia.mticket.model.ticket

/**
 * Immutable stored ticket that keeps meta and template as strings, each with an optional signature
 * and certificate.
 */
data class BaseTicketEntity(
        val ticketId: String,
        val purchaseId: String,
        val meta: String,
        val metaSignature: String?,
        val template: String?,
        val templateSignature: String?,
        val certificate: String?,
        val aztecContent: String?
)
