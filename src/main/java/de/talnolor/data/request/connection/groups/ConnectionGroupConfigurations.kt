/*
 * Groups request, connection group and selection group configuration lists into one serializable
 * container.
 */
package de.talnolor.data.request.connection.groups

import kotlinx.serialization.Serializable

/**
 * Omitted lists default to empty.
 */
@Serializable
data class ConnectionGroupConfigurations(
    val requests: List<RequestConfiguration> = emptyList(),
    val groups: List<ConnectionGroupConfiguration> = emptyList(),
    val selections: List<SelectionGroupConfiguration> = emptyList(),
)
