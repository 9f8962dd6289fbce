package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout

/**
 * Makes the connections to the timetable server.
 */
object HciFactory {
    /** The HTTP client the timetable services post with; per-request timeouts are possible. */
    @JvmStatic
    fun createHttpClient(): HttpClient = HttpClient(Android) {
        install(HttpTimeout)
        expectSuccess = true
    }
}
