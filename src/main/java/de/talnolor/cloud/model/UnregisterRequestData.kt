/*
 * Serializable unregister request pairing an optional user token with the base request fields it
 * overrides from BaseRequestData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any of them may be left unset.
 */
@Serializable
data class UnregisterRequestData(
    val userToken: String? = null,

    // Base request data
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null
) : BaseRequestData()
