package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Logs a customer in with username and password ("login") and out again ("logout"). */
interface LoginRequestHandler {
    /** The answer's status with its body: the authorizations, or the message of a refused login. */
    suspend fun login(request: LoginRequest): ApiResult.Success<LoginResponse>

    /** Ends the customer's session at the mobile service. */
    suspend fun logout(): ApiResult.Response<ServerError?>
}

class LoginHandlerImpl(private val client: MobileServiceClient) : LoginRequestHandler {
    override suspend fun login(request: LoginRequest): ApiResult.Success<LoginResponse> {
        val answer = client.respond("POST", "login", LoginResponse.serializer(),
            JsonConfig.json.encodeToString(LoginRequest.serializer(), request), isAnonymous = true)
        return ApiResult.Success(answer.code, answer.data ?: LoginResponse())
    }

    override suspend fun logout() = client.respond("POST", "logout", ServerError.serializer())
}

@Serializable
data class LoginRequest(val credentials: Credentials)

@Serializable
data class Credentials(val password: String, val username: String)

@Serializable
data class LoginResponse(val message: String? = null, val authorizations: List<AuthorizationDto> = emptyList())

/** An HTTP header that authorizes the customer's requests. */
@Serializable
data class AuthorizationDto(val type: String? = null, val header: AuthorizationHeaderDto)

@Serializable
data class AuthorizationHeaderDto(
    val type: String? = null,
    val value: String? = null,
    @SerialName("http_header_name") val httpHeaderName: String,
    @SerialName("http_header_value") val httpHeaderValue: String,
)

/** Asks the mobile service to mail the customer a new password ("customer/password/forgot"). */
interface ForgotPasswordRequestHandler {
    suspend fun forgotPassword(request: ForgotPasswordRequest): ApiResult.Response<ForgotPasswordResponse>
}

class ForgotPasswordHandlerImpl(private val client: MobileServiceClient) : ForgotPasswordRequestHandler {
    override suspend fun forgotPassword(request: ForgotPasswordRequest): ApiResult.Response<ForgotPasswordResponse> {
        val answer = client.respond("POST", "customer/password/forgot", ForgotPasswordResponse.serializer(),
            JsonConfig.json.encodeToString(ForgotPasswordRequest.serializer(), request), isAnonymous = true)
        return ApiResult.Response(answer.code, answer.data ?: ForgotPasswordResponse())
    }
}

@Serializable
data class ForgotPasswordRequest(val username: String)

@Serializable
data class ForgotPasswordResponse(val message: String? = null)

/** Sends the log messages the app collected ("log"). */
interface LogRequestHandler {
    suspend fun send(request: LogRequestDto): ApiResult.Response<ServerError?>
}

class LogHandlerImpl(private val client: MobileServiceClient) : LogRequestHandler {
    override suspend fun send(request: LogRequestDto) =
        client.respond("POST", "log", ServerError.serializer(), JsonConfig.json.encodeToString(LogRequestDto.serializer(), request))
}

@Serializable
data class LogRequestDto(val messages: List<LogMessageDto>)

@Serializable
data class LogMessageDto(val code: String?, val message: String?, val params: List<KeyValueDto> = emptyList())

@Serializable
data class KeyValueDto(val key: String?, val value: String?)
