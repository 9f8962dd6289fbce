package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Data POJO for reset password results
 */
@Serializable
data class ResetPasswordResultData(
        val resetPasswordStatusCode: Int = 0,
        val passwordTokenval: String? = null,
        val emailSent: Boolean = false)
