/*
 * Holds one saved favorite as immutable values: id, name and product identifier are required,
 * while the other fields may be null.
 */
package de.rendavia.mticket.buyticket.favorite

data class BaseFavoriteEntity(
    val id: Int,
    val favoriteName: String,
    val productIdentifier: String,
    val productRef: String?,
    val productPath: String?,
    val favoriteFieldSummary: String?,
    val nextActionType: String?,
    val nextAction: String?
)
