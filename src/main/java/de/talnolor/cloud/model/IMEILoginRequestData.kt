/*
 * Serializable login request carrying a login token plus client and device fields, exposing that
 * token through the token property inherited from TokenizedLoginRequestData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class IMEILoginRequestData(
    val loginToken: String? = null,

    override var swVersion: String? = null,

    override var dId: String? = null,

    override var interVersion: Int? = null,

    override var swName: String? = null,

    override var platform: String? = null,

    override var mobile: Boolean = false,

    override var clientName: String? = null
) : TokenizedLoginRequestData() {

    /**
     * The getter reads loginToken on each call, so token is null whenever no login token was
     * supplied.
     */
    override val token get() = loginToken
}
