/*
 * Request to store one value under a data-safe key, with credentials and client fields overridden
 * from BaseRequestData; every field defaults to null, so decoding accepts input that omits any of
 * them.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class DataSaveRequestData(
        val userToken: String? = null,
        val dataSafeKey: String? = null,
        val authKey: String? = null,
        val dataSafeValue: String? = null,
        override var swVersion: String? = null,
        override var dId: String? = null,
        override var interVersion: Int? = null,
        override var swName: String? = null,
        override var platform: String? = null
) : BaseRequestData()
