package talnolor

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.view.View
import de.talnolor.android.R
import de.talnolor.tariff.TariffGroup
import de.talnolor.utils.TalnolorTextUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** How a filter of the tariff list shows: a switch of two options, or a row opening a choice. */
enum class FilterAppearance { SWITCH, SELECTION }

/** A filter whose option the user chooses: its key, its options and whether the choice is kept. */
interface SelectionCallback {
    val key: String
    val options: List<String>
    val persistent: Boolean
}

/** A filter of the tickets of the tariff list: the ticket parameter [key] and its values to choose from. */
@Serializable
class TariffFilter(
    override val key: String,
    val appearance: FilterAppearance = FilterAppearance.SELECTION,
    override val options: List<String> = emptyList(),
    override val persistent: Boolean = false,
) : SelectionCallback

/** The tariff list's filters, row by row (raw resource haf_tariff_filters). */
@Serializable
class FilterConfiguration(val filterRows: List<List<TariffFilter>> = emptyList())

/** The options chosen ([selectedOptions] by filter key), the persistent ones kept in [store]. */
class FilterSelection(val selectedOptions: MutableMap<String, String>, val store: FilterStore) {
    /** The index of the option chosen of [filter]; its first one when none is. */
    fun selectedIndex(filter: SelectionCallback): Int = filter.options.indexOf(selectedOptions[filter.key]).coerceAtLeast(0)
}

/** Keeps the options chosen of the persistent filters. */
class FilterStore(context: Context) {
    private val preferences = context.getSharedPreferences("tariff_filters", Context.MODE_PRIVATE)

    fun save(key: String, option: String) = preferences.edit().putString(key, option).apply()

    fun load(key: String): String? = preferences.getString(key, null)
}

/** The filters, the options chosen, and whether the list picks its tickets by them. */
class FilterState(val configuration: FilterConfiguration, val selection: FilterSelection, val selectionEnabled: Boolean) {
    companion object {
        /** The filters of the app's config with the choices kept; each filter starts at its first option. */
        @JvmStatic
        fun load(context: Context): FilterState {
            val text = context.resources.openRawResource(R.raw.haf_tariff_filters).bufferedReader().use { it.readText() }
            val configuration = Json { ignoreUnknownKeys = true }.decodeFromString(FilterConfiguration.serializer(), text)
            val store = FilterStore(context)
            val selected = configuration.filterRows.flatten().associate { filter ->
                filter.key to ((if (filter.persistent) store.load(filter.key) else null)?.takeIf { it in filter.options } ?: filter.options.firstOrNull().orEmpty())
            }
            return FilterState(configuration, FilterSelection(selected.toMutableMap(), store), configuration.filterRows.any { it.isNotEmpty() })
        }
    }
}

/** A filter of the config that its appearance can't show. */
class FilterConfigurationException(message: String) : RuntimeException(message)

/** Hears that the option of a filter was changed to the one at an index. */
interface FilterChangeListener {
    fun onFilterChanged(filter: SelectionCallback, newIndex: Int)
}

/** The texts of the filters: resources named by key and option, else the key and option themselves. */
object FilterTexts {
    @JvmStatic
    fun label(context: Context, filter: SelectionCallback): String =
        TalnolorTextUtils.getResourceStringByName(context, "haf_tariff_filter_label_${filter.key}".lowercase(), filter.key)

    @JvmStatic
    fun optionTexts(context: Context, filter: SelectionCallback): List<String> = filter.options.map {
        TalnolorTextUtils.getResourceStringByName(context, "haf_tariff_filter_option_${filter.key}_$it".lowercase(), it)
    }
}

/**
 * The filters shown for a list's fares: the options chosen ([selection]); a change goes to
 * [selectionListener].
 */
class RadioGroupSelection(
    val groups: List<TariffGroup>,
    val configuration: FilterConfiguration,
    val selection: FilterSelection,
    val selectionListener: FilterChangeListener,
) {
    companion object {
        /** The two buttons of a switch filter (layout haf_tariff_filter_switch). */
        @JvmField
        val ids = intArrayOf(R.id.radio_tariff_filter_option_1, R.id.radio_tariff_filter_option_2)
    }
}

/** A selection filter's row: a tap offers its options; the one chosen shows in [valueView]. */
class FilterClickListener(
    private val state: RadioGroupSelection,
    private val filter: SelectionCallback,
    private val valueView: TextView,
    private val options: List<String>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        AlertDialog.Builder(view.context)
            .setTitle(FilterTexts.label(view.context, filter))
            .setSingleChoiceItems(options.toTypedArray(), state.selection.selectedIndex(filter)) { dialog, which ->
                valueView.text = options[which]
                state.selectionListener.onFilterChanged(filter, which)
                dialog.dismiss()
            }
            .show()
    }
}
