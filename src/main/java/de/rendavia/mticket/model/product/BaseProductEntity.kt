package de.rendavia.mticket.model.product

/**
 * Stored product (table `product`). The identifier, layout blocks, next action and process change
 * relation are JSON strings; the sale dates are epoch milliseconds.
 */
data class BaseProductEntity(
    val productIdentifier: String,
    val ticketName: String,
    val ticketMatchingName: String,
    val ticketDescription: String,
    val ticketDescriptionHtml: String?,
    val saleDateFrom: Long?,
    val saleDateTo: Long?,
    val anonymous: Boolean,
    val unsaleable: Boolean,
    val instantValidityHint: String?,
    val divergentPriceHint: String?,
    val purchasableViaTimetable: Boolean,
    val externalId: String?,
    val storableAsFavorite: Boolean,
    val processChangeRelation: String?,
    val needsAuthentication: Boolean,
    val semesterType: Int,
    val startingPrice: String?,
    val currency: String,
    val blocks: String,
    val nextAction: String,
    val ticketSecurityEnabled: Boolean,
    val ticketSecurityFallback: Boolean,
    val contingentRequestRequired: Boolean
)
