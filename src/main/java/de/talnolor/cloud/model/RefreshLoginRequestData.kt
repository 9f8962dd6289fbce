/*
 * Serializable request body for refreshing a login: an optional user token plus the
 * client-identity fields it overrides from MobileRequestData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing fields; mobile defaults to true.
 */
@Serializable
data class RefreshLoginRequestData(
    val userToken: String? = null,
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null,
    override var mobile: Boolean = true,
    override var clientName: String? = null
) : MobileRequestData()
