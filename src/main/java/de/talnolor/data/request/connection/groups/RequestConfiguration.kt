/*
 * Serializable request setting: optional id plus autosend flag.
 */
package de.talnolor.data.request.connection.groups

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flag is stored under key autosend and defaults to false.
 */
@Serializable
data class RequestConfiguration(
    val id: String? = null,
    @SerialName("autosend") val isAutosend: Boolean = false,
)
