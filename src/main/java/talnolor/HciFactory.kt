package talnolor

import android.content.Context
import android.os.Build
import de.talnolor.app.MainConfig
import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import java.util.Locale

/**
 * Makes the connections to the timetable server from the app's config: its address
 * (URL_HCI_SERVER followed by URL_HCI_DOCUMENT), the checksum mode (HCI_VALIDATION: NONE, CHECKSUM
 * or MICMAC, with the salt HCI_CHECKSUM), the extension HCI_EXT and the aid HCI_AID.
 */
object HciFactory {
    @JvmStatic
    fun createHciConnection(context: Context): HciConfig {
        val config = MainConfig.instance.properties
        val server = config.get("URL_HCI_SERVER", null)
        val document = config.get("URL_HCI_DOCUMENT", null)
        require(server != null && document != null) { "missing configuration for: URL_HCI_SERVER or URL_HCI_DOCUMENT" }
        val checksumType = when (config.get("HCI_VALIDATION", "").uppercase(Locale.US)) {
            "CHECKSUM" -> HciAuthConfig.ChecksumType.CHECKSUM
            "MICMAC" -> HciAuthConfig.ChecksumType.MIC_MAC
            else -> HciAuthConfig.ChecksumType.NONE
        }
        val salt = config.get("HCI_CHECKSUM", null)
        require(checksumType == HciAuthConfig.ChecksumType.NONE || salt != null) { "missing configuration for: HCI_CHECKSUM" }
        val aid = config.get("HCI_AID", null)
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return HciConfig(
            url = server + document,
            hciVersion = HciVersion.values().last().value,
            auth = HciAuthConfig(if (aid != null) HciAuthType.AID.value else HciAuthType.NONE.value, aid, checksumType, salt),
            clientType = HciClientType.AND.value,
            clientVariant = HciClientVariant.STD.value,
            clientId = context.packageName,
            clientName = context.applicationInfo.loadLabel(context.packageManager).toString(),
            clientOs = "Android ${Build.VERSION.RELEASE}",
            clientVersion = packageInfo.versionCode,
            ext = config.get("HCI_EXT", null),
            cache = HciFileCache(context),
        )
    }

    /** The HTTP client the timetable services post with; per-request timeouts are possible. */
    @JvmStatic
    fun createHttpClient(): HttpClient = HttpClient(Android) {
        install(HttpTimeout)
        install(RequestLogger.instance)
        expectSuccess = true
    }

    /** The timetable server's location calls (details of a location). */
    @JvmStatic
    fun createJourneyService(context: Context): LocationService = RepositoryProvider.getLocationService(context)

    /** The timetable server's subscription calls, for this device's push registration. */
    @JvmStatic
    fun createSubscriptionService(context: Context): SubscriptionService =
        SubscriptionService(createHciConnection(context), createHttpClient(), context)
}

/** The timetable server's journey service (journey details, journeys in an area) of the app's config. */
fun createSearchService(context: Context): HciJourneyService =
    HciJourneyService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
