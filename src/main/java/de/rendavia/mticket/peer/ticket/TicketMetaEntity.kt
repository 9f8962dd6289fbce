package de.rendavia.mticket.peer.ticket

/**
 * Stored ticket meta data (table `ticket_meta`). Times are epoch milliseconds; actions and
 * activation are JSON strings, price and VAT decimal strings.
 */
data class TicketMetaEntity(
    val metaId: String,
    val purchaseId: String,
    val title: String,
    val description: String?,
    val anonymous: Boolean,
    val customerCode: String,
    val validityBegin: Long,
    val validityEnd: Long,
    val displayValidityEnd: Long,
    val displayTicketTemplateEnd: Long,
    val validDateTime: String?,
    val purchaseTimestamp: Long,
    val distributionMethod: String,
    val nextActions: String,
    val price: String?,
    val vat: String?,
    val currency: String?,
    val deviceIdentifier: String?,
    val activation: String,
    val returnTripValidityBegin: Long?,
    val returnTripValidityEnd: Long?,
    val hasTemplate: Boolean,
    val loading: Boolean,
    val hasDownloadError: Boolean,
    val ticketSecurityEnabled: Boolean,
    val ticketSecurityFallback: Boolean
)
