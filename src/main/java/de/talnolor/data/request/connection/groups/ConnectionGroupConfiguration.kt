/*
 * Describes one connection group as an immutable value decoded with kotlinx.serialization; groups
 * nest through children to form a tree.
 */
package de.talnolor.data.request.connection.groups

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every property has a default, so keys missing from the input take it; the keys autoShow and
 * scrollable fill isAutoShow and isScrollable.
 */
@Serializable
data class ConnectionGroupConfiguration(
    val id: String = "",
    val name: String? = null,
    val icon: String? = null,
    @SerialName("autoShow") val isAutoShow: Boolean = false,
    @SerialName("scrollable") val isScrollable: Boolean = false,
    val requestIds: List<String> = emptyList(),
    val initialSortMode: ConnectionSortMode? = null,
    val availableSortModes: List<ConnectionSortMode> = emptyList(),
    val selectionMask: Int = 0,
    val children: List<ConnectionGroupConfiguration> = emptyList(),
    val noConnectionErrorText: String? = null,
)
