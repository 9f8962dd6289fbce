package de.rendavia.mticket.model.product

/**
 * Stored personal top seller (table `top_seller`); an id of 0 lets the database number it.
 */
data class BaseTopSellerEntity(
    val id: Int,
    val name: String,
    val productIdentifier: String,
    val description: String?,
    val parameter: String,
    val parameterHash: String,
    val weight: String,
    val nextActionType: String,
    val nextAction: String
)
