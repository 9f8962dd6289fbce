/*
 * Lets the user type a location name, searches the location service for it and lists the names of
 * the matches; tapping one sends it back as a fragment result and goes back. The requester packs
 * the options as JSON, the result key and the result id into the arguments via put, and onCreate
 * unpacks them before onCreateView reads them. Each text change cancels the running search
 * coroutine and starts a new one in the view's lifecycle scope, so only the latest text's results
 * are shown. sendResult answers at most once: a tap sends the location, and onDestroy sends a
 * cancel only if nothing was sent before.
 */
package talnolor

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.putLocation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The location input of the request screens: matches the text typed against the timetable's
 * locations (LocMatch) and hands the location chosen back as the fragment result of its request
 * key ("LocationSearch.ResultId", "LocationSearch.ResultLocation"; "LocationSearch.Canceled" when
 * left without one).
 */
class LocationInputScreen : TalnolorView() {

    private lateinit var params: LocationSearchParams
    private var resultKey = ""
    private var resultId = 0
    /**
     * Set by the first sendResult, so the cancel that onDestroy sends after a choice is dropped.
     */
    private var resultSent = false
    private var search: Job? = null
    /**
     * Always exactly the entries the list shows, so a tapped row's position indexes into it.
     */
    private var found: List<Location> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Without stored options, "{}" decodes to the defaults: no texts, all locations allowed,
        // current position offered.
        params = Json.decodeFromString(LocationSearchParams.serializer(), args.getString(ARG_PARAMS) ?: "{}")
        resultKey = args.getString(ARG_KEY, "")
        resultId = args.getInt(ARG_ID)
        (params.title ?: params.hint)?.let { setTitle(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_location_input, container, false)
        val input = view.findViewById<EditText>(R.id.input_location)
        val list = view.findViewById<ListView>(R.id.list_location_results)
        val message = view.findViewById<TextView>(R.id.text_location_message)
        input.hint = params.inputViewHint ?: params.hint
        list.setOnItemClickListener { _, _, position, _ -> choose(found[position]) }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every keystroke restarts the SEARCH_DELAY wait, so typing "Ber" quickly searches
            // once, for "Ber".
            override fun afterTextChanged(s: Editable?) = search(s.toString(), list, message, SEARCH_DELAY)
        })
        // The search key or Enter searches at once, with no delay, and returning true consumes the
        // key.
        input.setOnEditorActionListener { _, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (enter) search(input.text.toString(), list, message, 0)
            enter
        }
        // Set after the watcher is attached, so a preset text starts a delayed search right away.
        params.initialText?.let { input.setText(it) }
        showLocations(list, message)
        return view
    }

    private fun search(text: String, list: ListView, message: TextView, delayMillis: Long) {
        search?.cancel()
        // Blank text clears the results without asking the service.
        if (text.isBlank()) {
            found = emptyList()
            showLocations(list, message)
            return
        }
        search = viewLifecycleOwner.lifecycleScope.launch {
            delay(delayMillis)
            // runCatching also catches cancellation; rethrowing it stops a superseded search
            // before it overwrites found or the message.
            val result = runCatching {
                RepositoryProvider.getLocationService(requireContext())
                    .searchLocations(LocationMatchRequest(Location(text, if (params.stationsOnly) LocationType.STATION else LocationType.UNKNOWN)))
                    .toList()
            }.onFailure { if (it is CancellationException) throw it }
            // With stationsOnly the results are filtered by type again; on failure the list
            // becomes empty.
            found = result.getOrDefault(emptyList()).filter { !params.stationsOnly || it.type == LocationType.STATION }
            showLocations(list, message)
            // Comes after showLocations, which clears the message, so the error text stays
            // visible.
            result.exceptionOrNull()?.let { message.text = ErrorMessageFormatter.formatErrorForOutput(requireContext(), it) }
        }
    }

    private fun showLocations(list: ListView, message: TextView) {
        // An empty result with allowCurrentLocation shows a single current-position entry, and
        // found takes that entry so a tap on it resolves.
        val entries = if (found.isEmpty() && params.allowCurrentLocation) listOf(LocationUtils.createCurrentPosition(requireContext())) else found
        found = entries
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, entries.map { it.name })
        message.text = null
    }

    private fun choose(location: Location) {
        sendResult(location)
        getViewNavigation()?.goBack()
    }

    private fun sendResult(location: Location?) {
        if (resultSent) return
        resultSent = true
        val result = Bundle().apply {
            putInt("LocationSearch.ResultId", resultId)
            // ResultId is always sent; Canceled is true only when location is null.
            putBoolean("LocationSearch.Canceled", location == null)
            putLocation("LocationSearch.ResultLocation", location)
        }
        FragmentResultHelper.setResult(result, this, resultKey)
    }

    /**
     * Also runs after a choice, where resultSent makes the cancel do nothing; a configuration
     * change sends nothing because the screen comes back.
     */
    override fun onDestroy() {
        // Left without a choice: the requester hears of the cancel.
        if (!requireActivity().isChangingConfigurations) sendResult(null)
        super.onDestroy()
    }

    companion object {
        private const val ARG_PARAMS = "LocationInput.params"
        private const val ARG_KEY = "LocationInput.resultKey"
        private const val ARG_ID = "LocationInput.resultId"
        /**
         * Milliseconds of typing pause before a search starts.
         */
        private const val SEARCH_DELAY = 300L

        /**
         * Adds to any arguments the screen already has instead of replacing them.
         */
        fun put(screen: TalnolorView, params: LocationSearchParams, resultKey: String, resultId: Int) {
            screen.arguments = (screen.arguments ?: Bundle()).apply {
                putString(ARG_PARAMS, Json.encodeToString(LocationSearchParams.serializer(), params))
                putString(ARG_KEY, resultKey)
                putInt(ARG_ID, resultId)
            }
        }
    }
}

/** How a location input asks: its title and hint, the text it starts with, stations only, current position offered. */
@Serializable
class LocationSearchParams {
    var hint: String? = null
    var title: String? = null
    var inputViewHint: String? = null
    var initialText: String? = null
    var stationsOnly = false
    /**
     * Defaults to true, so an empty search offers the current position unless the caller turns it
     * off.
     */
    var allowCurrentLocation = true
    var singleSelectDialogFormat = false

    fun setInputTitle(title: String?) {
        this.title = title
    }

    fun setStationMode(stationsOnly: Boolean) {
        this.stationsOnly = stationsOnly
    }

    fun setAllStationsOnly(stationsOnly: Boolean) = setStationMode(stationsOnly)
}

/** Hands a location input its options, the key its result goes back under and the result's id. */
object LocationSearchArgs {
    @JvmStatic
    fun put(screen: TalnolorView, params: LocationSearchParams, resultKey: String, resultId: Int) =
        LocationInputScreen.put(screen, params, resultKey, resultId)

    @JvmStatic
    fun attach(screen: TalnolorView, params: LocationSearchParams, resultKey: String, resultId: Int) = put(screen, params, resultKey, resultId)
}

typealias ScreenWithListener = LocationInputScreen

typealias ViaInputOptions = LocationSearchParams

typealias ViaInputArgs = LocationSearchArgs

/** Sets a screen's result for the screen that asked under a key. */
object FragmentResultHelper {
    /**
     * Goes through the parent fragment manager, so it reaches the listener registered there under
     * the same requestKey.
     */
    @JvmStatic
    fun setResult(result: Bundle, fragment: androidx.fragment.app.Fragment, requestKey: String) =
        fragment.parentFragmentManager.setFragmentResult(requestKey, result)
}
