package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Data POJO for reset password requests
 */
@Serializable
data class ResetPasswordRequestData(
        val userName: String? = null,
        val sendEmail: Boolean = true,
        override var swVersion: String? = null,
        override var dId: String? = null,
        override var interVersion: Int? = null,
        override var swName: String? = null,
        override var platform: String? = null
) : BaseRequestData()
