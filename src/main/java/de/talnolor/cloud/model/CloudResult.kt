/*
 * Wraps the possible responses of a cloud account and data-storage service in one serializable
 * container, holding a nullable slot for each kind of result.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when input carries only some of these
 * response keys.
 */
@Serializable
data class CloudResult(
    val loginResp: LoginResultData? = null,
    val refreshLoginResp: RefreshLoginResultData? = null,
    val logoutResp: LogoutResultData? = null,
    val registerUserResp: RegisterResultData? = null,
    val deleteUserResp: UnregisterResultData? = null,
    val resetPasswordResp: ResetPasswordResultData? = null,
    val dataSafeDepositResp: DataSaveResultData? = null,
    val dataSafeLookUpResp: DataReadResultData? = null
)
