/*
 * Builds and caches map configurations and resolves service-area overlays from bundled raw JSON
 * resources and an optional map_config.json in app storage. The HCI mapping and the stored configs
 * are each read once and kept in memory, then passed with the raw config ids and the first product
 * filter value into TalnolorMapConfiguration. getServiceArea looks up a configuration's HCI names
 * and takes the first one whose tagged entry carries a vendor-specific serviceArea attribute,
 * otherwise returning a fallback overlay.
 */
package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.MapConfigs
import de.talnolor.maps.data.MapConfiguration
import haf.MissingConfigException
import haf.TalnolorMapConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import java.io.IOException

@OptIn(ExperimentalSerializationApi::class)
object ServiceAreaLoader {

    val configCache = HashMap<String, MapConfiguration>()
    val configRawIds = listOf(
        R.raw.haf_map_config,
        R.raw.haf_map_preview_config,
        R.raw.haf_map_picker_config,
        R.raw.haf_map_planner_config
    )
    var hciMapping: MapHciMapping? = null

    @JvmStatic
    fun canCreate(context: Context, key: String): Boolean {
        // Construction with only the base raw config is a probe, and a MissingConfigException
        // means the key is not available.
        return try {
            TalnolorMapConfiguration(context, key, listOf(R.raw.haf_map_config), null, null, emptyList())
            true
        } catch (e: MissingConfigException) {
            false
        }
    }

    @JvmStatic
    suspend fun getConfiguration(context: Context, key: String): MapConfiguration {
        // Configurations are cached per key, so later calls return the first one built.
        return configCache.getOrPut(key) { createDefault(context, key) }
    }

    // read the mapping from the raw resource only once
    @JvmStatic
    fun loadHciMapping(context: Context): MapHciMapping {
        return hciMapping ?: context.resources.openRawResource(R.raw.haf_map_hci_mapping)
            .use { stream ->
                Json.decodeFromStream(MapHciMapping.serializer(), stream)
            }
            .also { hciMapping = it }
    }

    @JvmStatic
    fun readMapConfigs(context: Context): MapConfigs? {
        val FILE_NAME = "map_config.json"
        // store data in memory to read the data from flash only once
        synchronized(FILE_NAME) {
            // The loaded flag keeps a missing or unreadable file from being retried on every call.
            if (MapConfigStore.cached == null && !MapConfigStore.loaded) {
                MapConfigStore.cached = try {
                    context.openFileInput(FILE_NAME).use { stream ->
                        Json.decodeFromStream(MapConfigs.serializer().nullable, stream)
                    }
                } catch (e: Exception) {
                    // IOException and IllegalArgumentException yield null, while any other
                    // exception propagates and leaves loaded false.
                    if (e is IOException || e is IllegalArgumentException) null
                    else throw e
                }
                MapConfigStore.loaded = true
            }
            return MapConfigStore.cached
        }
    }

    suspend fun createDefault(
        context: Context,
        key: String
    ) = TalnolorMapConfiguration(
        context, key,
        configRawIds,
        readMapConfigs(context),
        loadHciMapping(context),
        FilterDefaults.productFilters.first()
    )

    @JvmStatic
    fun getServiceArea(
        context: Context,
        mapConfiguration: String,
        vendor: String?,
        baseUrl: String?
    ): MapOverlay {
        val mapConfigs = readMapConfigs(context)
        val serviceAreaHci = loadHciMapping(context).configNames[mapConfiguration]
        // With no vendor, no stored configs, or no names for this configuration, serviceArea is
        // null and the fallback overlay is used.
        val serviceArea = if (mapConfigs == null || serviceAreaHci == null || vendor == null) null
        else serviceAreaHci
            .asSequence()
            .map { mapConfigs.findByTag(it)?.getAttribute("serviceArea_$vendor") }
            .firstOrNull { it != null }

        return (if (vendor == null || serviceArea == null) null
        else ServiceAreaOverlay(vendor, serviceArea))
            ?: ServiceAreaFallbackOverlay(context, vendor, baseUrl)
    }
}
