package haf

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
}
