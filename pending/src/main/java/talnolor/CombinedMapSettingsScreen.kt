/*
 * Shows the combined map settings list, building its adapter from the first non-null map settings
 * the view model emits and writing each user change back into the view model's settings input by
 * copying its current value. Launch arguments supply a result key, an optional walk circle config
 * and required settings args, each read lazily from the fragment arguments on first use. While the
 * view exists, every change of the map settings is published as a fragment result under the passed
 * key, so the caller gets updates while this screen stays open. A train position mode button opens
 * a sub-screen only when the live map is enabled and at least two modes are available.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.talnolor.android.R
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class CombinedMapSettingsScreen : TalnolorView() {

    /**
     * Read lazily, so a missing key fails only on first access, which happens in the map settings
     * observer when the first result is published.
     */
    private val resultKey: String by lazy {
        requireNotNull(requireArguments().getString("de.talnolor.arguments.FRAGMENT_RESULT_KEY")) {
            "argument 'de.talnolor.arguments.FRAGMENT_RESULT_KEY' is required, but was not passed"
        }
    }

    /**
     * Null when the parcel is absent or carries no JSON. The parcel holds either a ready object,
     * which is cast directly, or a JSON string that is decoded with the config serializer.
     */
    private val walkCircleConf: WalkCircleConfig? by lazy {
        val arguments = requireArguments()
        val serializer = WalkCircleConfig.serializer()
        val parcel = arguments.getParcelable<JsonParcel>("de.talnolor.arguments.WALKCIRCLECONF")
        if (parcel != null) {
            when (val content = parcel.content) {
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as WalkCircleConfig?
                is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(serializer, it) }
            }
        } else {
            null
        }
    }

    /**
     * Decoded the same two ways as walkCircleConf, but here a missing value throws on first access
     * instead of yielding null.
     */
    private val settings: SettingsScreenArgs by lazy {
        val arguments = requireArguments()
        val serializer = SettingsScreenArgs.serializer()
        val parcel = arguments.getParcelable<JsonParcel>("de.talnolor.arguments.SETTINGS")
        val data = if (parcel != null) {
            when (val content = parcel.content) {
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as SettingsScreenArgs?
                is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(serializer, it) }
            }
        } else {
            null
        }
        requireNotNull(data) {
            "argument 'de.talnolor.arguments.SETTINGS' is required, but was not passed"
        }
    }

    /**
     * The factory builds the view model through SettingsViewModelInitializer bound to this screen,
     * and viewModels scopes it to this fragment.
     */
    private val viewModel: CombinedMapSettingsViewModel by viewModels {
        viewModelFactory {
            initializer<CombinedMapSettingsViewModel>(SettingsViewModelInitializer(this@CombinedMapSettingsScreen))
        }
    }

    /**
     * Runs at construction, before any view exists, so the title and back navigation are set
     * regardless of later view creation.
     */
    init {
        showBackNavigation = true
        setTitle(R.string.haf_action_settings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(
            R.layout.haf_screen_combined_mobilitymap_settings,
            container,
            false
        ) as ViewGroup

        val listView = contentView.findViewById<CustomListView>(R.id.list_mobilitymap_settings)

        // The block restarts each time the view returns to STARTED. Because first() takes a single
        // value, the list is rebuilt only on such restarts and not on every later emission.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val options = viewModel.mapSettings.asFlow()
                    .filterNotNull()
                    .first()

                val adapter = MobilityMapSettingsAdapter(
                    requireContext(),
                    walkCircleConf,
                    options.liveProducts,
                    settings.walkCircleRadius,
                    options.trafficMode,
                    options.productGroups,
                    options.useLoad,
                    { newTrafficMode: Int ->
                        val input = viewModel.mapSettingsInput
                        // If the input is still null, the copy yields null and the change is
                        // dropped.
                        val value = input.value
                        input.value = value?.copy(trafficMode = newTrafficMode)
                    },
                    { isEnabled: Boolean ->
                        val input = viewModel.mapSettingsInput
                        val value = input.value
                        input.value = value?.copy(useLoad = isEnabled)
                    },
                    { item, liveProduct, isChecked: Boolean ->
                        if (item != null) {
                            // Group and live product changes are applied as separate writes, so a
                            // callback carrying both updates the input twice in a row.
                            val input = viewModel.mapSettingsInput
                            val value = input.value
                            // A missing group list is stored as an empty list rather than staying
                            // null.
                            input.value = value?.copy(
                                productGroups = input.value?.productGroups?.updateItem(item, isChecked) ?: emptyList()
                            )
                        }

                        if (liveProduct != null) {
                            val input = viewModel.mapSettingsInput
                            val value = input.value
                            input.value = value?.copy(
                                liveProducts = input.value?.liveProducts?.map {
                                    // Matches by equality, so every entry equal to liveProduct is
                                    // toggled; two identical entries would both switch.
                                    if (it == liveProduct) it.copy(isEnabled = isChecked) else it
                                } ?: emptyList()
                            )
                        }
                    }
                )

                listView.adapter = adapter

                // The hint is visible only when the adapter reports filtered products.
                ViewUtils.setVisible(
                    contentView.findViewById<TextView>(R.id.text_mobilitymap_settings_hint),
                    adapter.hasFilteredProducts
                )
            }
        }

        val trainPosModeButton = contentView.findViewById<ComplexButton>(R.id.button_livemap_trainposmode)
        if (trainPosModeButton != null) {
            // For example, an enabled live map with a single mode hides the button, while two or
            // more modes make it open the mode sub-screen inside parentScreen.
            if (settings.livemapEnabled && settings.availableZugPosModes.size >= 2) {
                trainPosModeButton.setOnClickListener {
                    CombinedMapSettingsTrainPosModeScreen().navigateTo(parentScreen)
                }
            } else {
                trainPosModeButton.visibility = View.GONE
            }
            // Registered even when the button is hidden, so its summary stays in step with the
            // selected mode.
            viewModel.zugPosModeInput.observe(viewLifecycleOwner) { mode ->
                trainPosModeButton.setSummaryText(mode?.getTrainPosModeLabel())
            }
        }

        // LiveData hands its current value to a new observer, so a result is published as soon as
        // the view is created if settings are already loaded. It goes through the activity's
        // fragment manager.
        viewModel.mapSettings.observe(viewLifecycleOwner) { options ->
            requireActivity().supportFragmentManager.setFragmentResult(resultKey, Bundle().apply {
                putParcelable(
                    "de.talnolor.fragmentresult.OPTIONS",
                    JsonParcel(JsonParcel.Payload.FromSerializableX(options, MapSettingsOptions.serializer()))
                )
            })
        }

        return contentView
    }

    // Labels follow the declaration order of the mode entries
    private fun MapStation.getTrainPosModeLabel(): String = when (ordinal) {
        // Any ordinal above 6 throws, so a new mode entry needs its own branch here.
        0 -> resources.getString(R.string.haf_livemap_trainposmode_calc_report)
        1 -> resources.getString(R.string.haf_livemap_trainposmode_calc_only)
        2 -> resources.getString(R.string.haf_livemap_trainposmode_calc)
        3 -> resources.getString(R.string.haf_livemap_trainposmode_report_only)
        4 -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report)
        5 -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report_start)
        6 -> resources.getString(R.string.haf_livemap_trainposmode_report_only_with_stops)
        else -> throw NoWhenBranchMatchedException()
    }

    companion object
}
