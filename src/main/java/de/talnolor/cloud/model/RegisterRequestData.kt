package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Держит данные, необходимые для регистрации через облако
 */
@Serializable
data class RegisterRequestData(
    val user: String? = null,
    val passwd: String? = null,
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null
) : BaseRequestData()
