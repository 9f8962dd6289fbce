/*
 * Serializable logout request payload: an optional user token plus the inherited base and mobile
 * request fields.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Declared as constructor overrides so they serialize with this class; mobile defaults to true,
 * every other field to null.
 */
@Serializable
data class LogoutRequestData(
    val userToken: String? = null,
    // BaseRequestData
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null,
    // MobileRequestData
    override var mobile: Boolean = true,
    override var clientName: String? = null,
) : MobileRequestData()
