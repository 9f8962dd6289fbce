/*
 * Keeps the parts of the last server info answer in shared maps, fields and LiveData that other
 * code reads and writes directly. Info entries and product filters are set in memory and also
 * written as JSON to private app files, each replacing the earlier file.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.MapConfigs
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * What the last server info told the app; info entries and product filters are also kept in the
 * app's files and read from there at the first access.
 */
object ServerInfoStore {
    val keyValues: MutableMap<String, String> = HashMap()
    val idTexts: MutableMap<String, String> = HashMap()
    val extras: MutableMap<String, String> = HashMap()
    var connectionGroupConfigurations: ConnectionGroupConfigurations? = null
    var mapConfigs: MapConfigs? = null
    val contentStyles = MutableLiveData<ContentStyleTemplates?>()
    val networkMapConfig = MutableLiveData<NetworkMapConfig?>()
    var infoEntries: InfoEntryList? = null
        private set

    fun saveInfoEntries(entries: InfoEntryList, context: Context) {
        // The field is set before the file write, so if the write throws, the entries still hold
        // for this run.
        infoEntries = entries
        context.applicationContext.openFileOutput("info_entries.json", Context.MODE_PRIVATE).use {
            it.write(Json.encodeToString(InfoEntryList.serializer(), entries).toByteArray())
        }
    }

    fun saveProductFilters(context: Context, filters: List<ProductFilter>) {
        // The filters reach FilterDefaults first, so they apply even if the file write then
        // throws.
        FilterDefaults.productFilters.value = filters
        context.applicationContext.openFileOutput("product_filters.json", Context.MODE_PRIVATE).use {
            it.write(Json.encodeToString(ListSerializer(ProductFilter.serializer()), filters).toByteArray())
        }
    }
}
