/*
 * Wraps a cloud call in a serializable envelope whose nullable fields each hold a different kind
 * of request payload, all defaulting to null, and reports whether a data-safe payload is present.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
class CloudRequest(
    private val loginReq: LoginRequestData? = null,
    private val loginByUserTokenReq: UserTokenLoginRequestData? = null,
    private val loginByLoginTokenReq: IMEILoginRequestData? = null,
    private val refreshLoginReq: RefreshLoginRequestData? = null,
    private val logoutReq: LogoutRequestData? = null,
    private val registerUserReq: RegisterRequestData? = null,
    private val deleteUserReq: UnregisterRequestData? = null,
    private val resetPasswordReq: ResetPasswordRequestData? = null,
    private val dataSafeDepositReq: DataSaveRequestData? = null,
    private val dataSafeLookUpReq: DataReadRequestData? = null
) {
    /**
     * True when either the data-safe deposit or look-up payload is non-null, whatever the other
     * fields hold.
     */
    val isZipable
        get() = dataSafeLookUpReq != null || dataSafeDepositReq != null
}
