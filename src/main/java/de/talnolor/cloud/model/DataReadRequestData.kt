/*
 * Serializable request body that adds a user token, data-safe key and auth key to the client
 * fields overridden from BaseRequestData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, and the private keys are still encoded because they are
 * constructor properties.
 */
@Serializable
data class DataReadRequestData(
    private val userToken: String? = null,
    private val dataSafeKey: String? = null,
    private val authKey: String? = null,
    override var swVersion: String? = null,
    override var dId: String? = null,
    override var interVersion: Int? = null,
    override var swName: String? = null,
    override var platform: String? = null
) : BaseRequestData()
