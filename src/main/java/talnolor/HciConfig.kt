package talnolor

/**
 * Where and as whom the app talks to the timetable server.
 */
class HciConfig(
    val url: String,
    val hciVersion: String,
    val auth: HciAuthConfig,
    val clientType: String,
    val clientVariant: String,
    val clientId: String,
    val clientName: String? = null,
    val clientOs: String? = null,
    val clientLayout: String? = null,
    val clientVersion: Int? = null,
    val ext: String? = null,
    val encryption: String? = null,
    val cache: HciCache? = null,
)
