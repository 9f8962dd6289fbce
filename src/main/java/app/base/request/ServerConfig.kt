package app.base.request

/**
 * A server address as the config gives it: a host (with or without scheme) and a path on it.
 */
class ServerConfig(val host: String, val path: String) {
    /** The full URL; a host without scheme is reached over plain HTTP. */
    fun getUrl(): String {
        val base = if (host.contains("://")) host else "http://$host"
        return if (path.startsWith("/")) base + path else "$base/$path"
    }
}
