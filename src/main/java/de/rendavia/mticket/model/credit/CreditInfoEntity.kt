/*
 * Immutable credit record whose internal constructor allows creation only within this module.
 */
package de.rendavia.mticket.model.credit

public data class CreditInfoEntity internal constructor(
    val id: Long,
    val productIdentifier: String?,
    val name: String,
    val description: String,
    val creditText: String
)
