/*
 * Serializable login request that carries a user token with client details, handing that token to
 * the base class through its token property.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class UserTokenLoginRequestData(
    val userToken: String? = null,
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null,
    override var mobile: Boolean = false,
    override var clientName: String? = null
) : TokenizedLoginRequestData() {
    /**
     * Returns userToken unchanged, so a request built without one yields null.
     */
    override val token: String?
        get() = userToken
}
