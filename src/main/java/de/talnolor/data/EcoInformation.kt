package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The emissions of a connection, when the server tells them: a level and the amount (-1: unknown).
 */
@Serializable
data class EcoInformation(val level: Int? = null, val amount: Double = -1.0)
