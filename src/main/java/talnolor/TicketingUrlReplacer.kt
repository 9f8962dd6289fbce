package talnolor

import java.util.function.BiFunction

/** Puts the config's TICKETING_BASE_URL in place of "<TICKETING_BASE_URL>" in a ticketing provider's URL. */
class TicketingUrlReplacer(private val config: AppPreferences) : BiFunction<String, String, String> {
    override fun apply(key: String, url: String): String =
        url.replace("<TICKETING_BASE_URL>", config.getString("TICKETING_BASE_URL", ""))
}
