/*
 * Serializable base type for login results, holding logged-in clients and timestamps.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
sealed class AbstractLoginResultData {

    abstract val loggedInClients: List<String>

    abstract val serverTime: Long

    abstract val validUntil: Long
}
