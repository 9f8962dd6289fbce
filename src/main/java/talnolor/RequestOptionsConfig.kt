/*
 * Reads request-related settings from the key-value store that MainConfig wraps, and builds the
 * connection options state from JSON raw resources. getState parses the base resource once,
 * overlays the resource for each flavor and then for the combined flavors, drops disabled options
 * and clears constraints that can no longer apply, then caches the result in liveState. Any method
 * that touches Resources needs a non-null context; without one, appResources throws. instance is a
 * static lateinit holder that must be assigned before anything reads it.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ByteArrayTools
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

/**
 * context may be null, but then getState and the flavor parsing fail through appResources.
 */
class RequestOptionsConfig(@JvmField val context: Context?, preferences: PreferenceStore) : MainConfig(preferences) {
    /**
     * "WALK" gives 1 and "BIKE" gives 2; any other value, including the empty default, gives 3.
     */
    fun getProfileHeightMode(): Int {
        when (getString("PROFILE_HEIGHT_MODE", "")) {
            "WALK" -> return 1
            "BIKE" -> return 2
            else -> return 3
        }
    }

    /**
     * Reads numbered key and URL pairs starting at 0 and stops at the first pair where either
     * value is null or empty. Example: if KEY_0/URL_0 and KEY_1 are set but URL_1 is empty, only
     * entry 0 is kept and index 2 is never read. A repeated key keeps the later URL.
     */
    fun getTicketingProviders(): HashMap<String, String> {
        val providers = HashMap<String, String>()
        var i = 0
        var key = getString("TICKETING_WEB_PROVIDER_KEY_0")
        var url = getString("TICKETING_WEB_PROVIDER_URL_0")
        while (key != null && !key.isEmpty() && url != null && !url.isEmpty()) {
            providers[key] = url
            i++
            key = getString("TICKETING_WEB_PROVIDER_KEY_$i")
            url = getString("TICKETING_WEB_PROVIDER_URL_$i")
        }
        // Every collected URL is replaced by what TicketingUrlReplacer returns for that entry.
        providers.replaceAll(TicketingUrlReplacer(this))
        return providers
    }

    fun getTicketingShopUrl(): String? {
        return UrlBuilder.build(context, ResourceStrings.resolve(context, getString("TICKETING_WEB_SHOP_URL", "")))
    }

    fun getWhatsNewUrl(): String? {
        var url = getString("WHATS_NEW_URL")
        val versionName = AppUtils.getAppVersionName(false)
        // The version is substituted and the URL resolved only when both strings are non-empty;
        // otherwise the raw setting, possibly null, is returned. Example: "notes-<VERSION_NAME>"
        // with version "1.2" becomes "notes-1.2".
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(versionName)) {
            url = url!!.replace("<VERSION_NAME>", versionName)
            url = ResourceStrings.resolve(context, url)
        }
        return url
    }

    override fun getState(): LiveDataState {
        // Built once and cached; later calls return the same map until liveState is reset.
        if (liveState == null) {
            val conOptionsResId = R.raw.haf_connection_options
            var options = parseOptions(conOptionsResId)
            // If the base resource fails to parse, the state is an empty map and no flavor
            // resources are read.
            if (options == null) {
                options = LiveDataState()
            } else {
                // merge the flavor specific options resources
                val conOptionsName = appResources().getResourceName(conOptionsResId)
                val flavors = AppUtils.getFlavors()
                for (flavor in flavors) {
                    mergeFlavorOptions(options!!, conOptionsName, flavor)
                }
                // The combined flavor is merged last, so its entries override those of the single
                // flavors, and all flavor entries override the base ones.
                if (flavors.size > 1) {
                    // merge combined flavor
                    mergeFlavorOptions(options!!, conOptionsName, ByteArrayTools.toString(flavors, "_"))
                }

                // remove invisible options
                val iterator = options!!.entries.iterator()
                while (iterator.hasNext()) {
                    val option = iterator.next().value
                    if (!option.enabled) {
                        iterator.remove()
                    }
                }

                // adjust conditional options
                for (option in options.values) {
                    val condition = option.constraint
                    // This runs after disabled options are removed, so a constraint that names a
                    // removed or unknown option, or has a null value, is cleared.
                    if (condition != null && (condition.value == null || !options.containsKey(condition.name))) {
                        option.clearConstraint()
                    }
                }
            }
            liveState = options
        }
        return liveState!!
    }

    private fun mergeFlavorOptions(options: LiveDataState, conOptionsName: String, flavor: String) {
        // getResourceName returns a fully qualified name, so the joined name can be looked up with
        // null type and package; getIdentifier returns 0 when no such resource exists, and
        // parseOptions then returns null.
        val flavorOptions = parseOptions(appResources().getIdentifier(StringJoiner.join(conOptionsName, "_", flavor), null, null))
        if (flavorOptions != null) {
            options.putAll(flavorOptions)
        }
    }

    private fun parseOptions(resId: Int): LiveDataState? {
        // A resource id of 0 means no resource, so null is returned without opening anything.
        if (resId == 0) {
            return null
        }
        // use closes the stream on every path; parse and I/O failures are logged and give null,
        // and other exceptions propagate.
        try {
            appResources().openRawResource(resId).use { inputStream ->
                return Json.Default.decodeFromStream(LiveDataState.Companion.serializer(), inputStream)
            }
        } catch (e: SerializationException) {
            Log.e("RequestOptions", "could not parse available options", e)
        } catch (e: IOException) {
            Log.e("RequestOptions", "could not parse available options", e)
        }
        return null
    }

    private fun appResources(): Resources {
        // Fails with IllegalStateException when no context was supplied.
        val context = context ?: throw IllegalStateException("Context must be set for accessing Resources")
        return context.resources
    }

    fun is24HourFormat(): Boolean {
        val timePref = getString("12_HOURS_TIME", "")
        // "AUTO" defers to the system setting; otherwise the same key is read as a boolean, where
        // true means the 12-hour format.
        return if ("AUTO" == timePref) DateFormat.is24HourFormat(context) else !getBoolean("12_HOURS_TIME", false)
    }

    /** A board may be asked for a place that is no station (else the stations near it are offered). */
    fun allowsNonStationLocations(): Boolean = getBoolean("STATIONTABLE_ALLOW_NON_STATION_LOCATIONS", false)

    /** The request screens offer the places of quick access ("take me there"). */
    fun hasTakeMeThere(): Boolean = getBoolean("TAKEMETHERE_ENABLED", false)

    /** Where the quick access bar shows: 2 on the trip planner's request screen. */
    fun takeMeThereBarPlacement(): Int = getInt("TAKEMETHERE_BAR_PLACEMENT", 0)

    /** The board shows the departures of all stations near the current position. */
    val isMultiDeparture: Boolean
        get() = getBoolean("STATIONTABLE_MULTI_DEPARTURE", false)

    companion object {
        // Holds a context in a static field, so the lint warning is suppressed here.
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: RequestOptionsConfig
    }

    /**
     * Starting with liveState cleared makes the first getState call parse the resources.
     */
    init {
        liveState = null
    }
}
