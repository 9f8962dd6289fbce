package haf

/**
 * What every request of the mobile service needs from the active backend and the session: where
 * it goes, who sends it and the key that signs it.
 */
data class NetworkConfig(
    val host: String,
    val port: Int,
    val userAgent: UserAgentConfiguration,
    val deviceIdentifier: String,
    val apiKey: String,
    val authorizations: List<AuthorizationDto>,
    val protocol: String,
)

/** Holds the config that the client reads for each request, so a new backend or login applies at once. */
class ConfigHolder(@Volatile var config: NetworkConfig) {
    fun updateConfig(config: NetworkConfig) {
        this.config = config
    }
}

/** The parts of the user agent: "client/appVersion/apiVersion/backendKey (device; os; osVersion)". */
data class UserAgentConfiguration(
    val clientName: String?,
    val appVersion: String?,
    val apiVersion: String?,
    val backendKey: String?,
    val device: String?,
    val os: String?,
    val osVersion: String?,
) {
    override fun toString() = "$clientName/$appVersion/$apiVersion/$backendKey ($device; $os; $osVersion)"
}
