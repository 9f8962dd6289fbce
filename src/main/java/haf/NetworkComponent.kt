package haf

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.time.Instant

/**
 * The mobile service client of one backend and login, with the clock that dates its requests and
 * the customer language that the message, product and manifest handlers send.
 */
class NetworkComponent(
    config: NetworkConfig,
    timeProvider: () -> Instant,
    val languageProvider: () -> String,
) {
    val configHolder = ConfigHolder(config)
    val client = MobileServiceClient(configHolder, timeProvider)
}

/** The time of the app, taken from the network where it can be. */
fun interface TimeProvider {
    fun now(): Instant

    /** Starts bringing the time up to date with the network's. */
    fun sync() {}
}

/**
 * Stand-in for the network time library that the shop builds its one shared [TimeProvider] with:
 * it has no time server to ask, so its time is the device clock.
 */
object NetworkTime {
    val lock = Any()

    @Volatile
    var shared: TimeProvider? = null

    fun create(context: Context, scope: CoroutineScope): TimeProvider = TimeProvider { Instant.now() }
}
