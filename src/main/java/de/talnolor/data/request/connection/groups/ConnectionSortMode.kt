/*
 * Serializable sort mode: a ConnectionSortType plus optional name and icon name.
 */
package de.talnolor.data.request.connection.groups

import de.talnolor.model.ConnectionSortType
import kotlinx.serialization.Serializable

/**
 * JvmOverloads adds Java constructors that omit the trailing defaults.
 */
@Serializable
data class ConnectionSortMode @JvmOverloads constructor(
    val type: ConnectionSortType,
    val name: String? = null,
    val iconName: String? = null,
)
