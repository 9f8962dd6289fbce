package talnolor

/**
 * A request as the HTTP client sends it, reported to a [Listener].
 */
class Payload(
    val time: Long,
    val requestId: String,
    val url: String,
    val body: String?,
    val httpMethod: String,
    val headers: Map<String, List<String>>
)
