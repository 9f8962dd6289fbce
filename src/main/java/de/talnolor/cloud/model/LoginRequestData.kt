/*
 * Carries login credentials, user and passwd, plus client fields overridden from
 * MobileRequestData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Defaults let keys missing from serialized input decode as null or false.
 */
@Serializable
data class LoginRequestData(
    val user: String? = null,
    val passwd: String? = null,
    override var mobile: Boolean = false,
    override var clientName: String? = null,
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null
) : MobileRequestData()
