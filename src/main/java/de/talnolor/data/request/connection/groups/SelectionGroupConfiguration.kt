/*
 * Serializable group settings; every field has a default, so JSON may omit any key.
 */
package de.talnolor.data.request.connection.groups

import kotlinx.serialization.Serializable

@Serializable
data class SelectionGroupConfiguration(
    val id: String? = null,
    val name: String? = null,
    val maxSelect: Int = 0,
)
