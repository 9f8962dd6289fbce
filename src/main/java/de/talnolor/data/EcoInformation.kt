package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The emissions of a connection, when the server tells them (-1: unknown).
 */
@Serializable
data class EcoInformation(val co2InGrams: Int = -1)
