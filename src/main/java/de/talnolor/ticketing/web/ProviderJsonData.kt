package de.talnolor.ticketing.web

import kotlinx.serialization.Serializable

/**
 * Holds data for the web ticketing communication.
 */
@Serializable
data class ProviderJsonData(
    var showLoginScreen: Boolean = false,
    var request: String? = null,
    var name: String? = null,
    var key: String? = null,
    var value: String? = null
)
