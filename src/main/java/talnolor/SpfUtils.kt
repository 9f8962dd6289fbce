/*
 * Provides helpers to parse zoned date strings to epoch millis, build an SpfService and check
 * whether ticket usage has ended. createSpfService picks a base URL from developer settings or
 * config, puts it into the sales platform template and attaches a token provider.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import java.time.ZonedDateTime

val SpfVersion: Int = 0

/**
 * Any parse failure, including a null input, yields null instead of throwing.
 */
fun parseToEpochMillis(isoDateString: String?): Long? {
    return try {
        ZonedDateTime.parse(isoDateString, DateTimeFormats.zonedDateTimeFormatter)
            .toInstant().toEpochMilli()
    } catch (e: Exception) {
        null
    }
}

fun createSpfService(context: Context): SpfService {
    val salesPlatformUrlTemplate = MainConfig.instance.getString("SALES_PLATFORM_URL", "")
    // The developer override is only used when it is enabled and not empty
    var salesPlatformUrl: String? = DeveloperSettings.getString("spf_url_override_url")
    if (!DeveloperSettings.getBoolean("spf_url_override_enable") || salesPlatformUrl.isNullOrEmpty()) {
        salesPlatformUrl = null
    }

    // Otherwise the configured ticketing base URL is used, which is empty if unset.
    if (salesPlatformUrl == null) {
        salesPlatformUrl = MainConfig.instance.getString("TICKETING_BASE_URL", "")
    }

    // For template "<TICKETING_BASE_URL>/shop" and base "B", the result is "B/shop".
    val actualSalesPlatformUrl = salesPlatformUrlTemplate.replace(
        "<TICKETING_BASE_URL>",
        salesPlatformUrl!!
    )

    val clientId = context.getString(R.string.haf_config_language_key2)
    val backendClientId = context.getString(R.string.haf_config_language_key3)

    val config = SpfServiceConfig(actualSalesPlatformUrl, clientId, backendClientId)

    val spfService = SpfService(config, HttpClient(Android.create(), SpfClientConfigurer(SpfClientOptions()))).also {
        // The lambda reads the token on each call, so later token changes are seen.
        it.tokenProvider =
            { SecureStore.read(context, "de.talnolor.auth.TOKEN", null) }
    }
    return spfService
}

/**
 * Null counts as not ended.
 */
fun isUsageEnded(status: TicketUsageState?): Boolean {
    return status == TicketUsageState.USAGE_ENDED || status == TicketUsageState.USAGE_ENDED_AND_PRICE_AVAILABLE
}
