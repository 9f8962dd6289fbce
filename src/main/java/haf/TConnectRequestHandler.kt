package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** TICKeos Connect: the apps a customer allowed to use the account, logins and app tokens ("tconnect/..."). */
interface TConnectRequestHandler {
    /** The allowed apps, as layout blocks. */
    suspend fun fetchTConnectList(): ApiResult<JsonObject>

    /** Takes an app's access away; answers with the remaining list. */
    suspend fun revokeAccess(body: JsonObject): ApiResult<JsonObject>

    /** Completes a login at a TICKeos Connect server with the code it handed back. */
    suspend fun execute(request: TConnectAuthorizeRequest): ApiResult<TConnectAuthorizeResponse>

    /** An access token for the host app with the given client id. */
    suspend fun getClientAuth(request: TConnectRequest): ApiResult.Response<TConnectClientAuthResponse?>
}

class TConnectRequestHandlerImpl(private val client: MobileServiceClient) : TConnectRequestHandler {
    override suspend fun fetchTConnectList() =
        client.fetch("GET", "tconnect/clients", JsonObject.serializer(), requiresLogin = true)

    override suspend fun revokeAccess(body: JsonObject) =
        client.fetch("POST", "tconnect/clients/revoke", JsonObject.serializer(), body.toString(), requiresLogin = true)

    override suspend fun execute(request: TConnectAuthorizeRequest) = client.fetch("POST", "tconnect/authorize",
        TConnectAuthorizeResponse.serializer(), JsonConfig.json.encodeToString(TConnectAuthorizeRequest.serializer(), request), isAnonymous = true)

    override suspend fun getClientAuth(request: TConnectRequest) = client.respond("POST", "tconnect/client_auth",
        TConnectClientAuthResponse.serializer(), JsonConfig.json.encodeToString(TConnectRequest.serializer(), request), requiresLogin = true)
}

@Serializable
data class TConnectAuthorizeRequest(@SerialName("server_id") val serverId: String, @SerialName("request_code") val requestCode: String)

@Serializable
data class TConnectAuthorizeResponse(
    @SerialName("access_token") val accessToken: String? = null,
    val username: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
)

@Serializable
data class TConnectRequest(@SerialName("client_id") val clientId: String)

@Serializable
data class TConnectClientAuthResponse(@SerialName("access_token") val accessToken: String? = null)
