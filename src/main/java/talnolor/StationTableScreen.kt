/*
 * Fragment that loads and lists the board for the request held in its arguments. newInstance
 * stores the request as a param string; profile parses it lazily and falls back to an empty
 * StboardProfile. onCreateView inflates the layout and starts a load; the refresh menu action
 * loads again into the current view. load runs the loader on the view lifecycle scope without
 * cache, shows progress, then sets a StationTableEntryAdapter whose rows open journey details,
 * plus a message for an error or an empty board.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The departure board of a board request: the departures (or arrivals) the timetable server
 * lists for the station and time, each with its time, line, direction and platform. A tap on one
 * shows the journey's details.
 */
class StationTableScreen : TalnolorView() {

    /**
     * Lazy so the arguments are read on first use, after newInstance has set them; a null parse
     * gives an empty request.
     */
    private val profile: StboardProfile by lazy {
        RequestParams.parseParams(StboardProfile::class.java, requireArguments().getString(ARG_PROFILE)) ?: StboardProfile()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(profile.location?.name ?: getString(R.string.haf_nav_title_timetable))
        // Refresh works only while a view exists; the numbers order the two menu actions.
        addSimpleMenuAction(R.string.haf_refresh, 0) { view?.let { load(it) } }
        addSimpleMenuAction(R.string.haf_station_info, 1) { showLocationInfo() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_stationtable, container, false)
        // Loading starts while the view is being created, so the progress shows at once.
        load(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "stationboard-results")
    }

    /** Shows the station's info (its details and lines) over the board, as the board's child. */
    fun showLocationInfo() {
        // The info fragment gets the same request as a param string; its container is made visible
        // before the replace.
        val info = LocationInfoFragment().apply { arguments = Bundle().apply { putString("ARG_REQUEST_PARAMS", profile.toParamString(0)) } }
        ViewUtils.setVisible(view?.findViewById(R.id.fragment_location_info), true)
        childFragmentManager.beginTransaction().replace(R.id.fragment_location_info, info).commit()
    }

    private fun load(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.list_stationtable)
        val message = view.findViewById<TextView>(R.id.text_stationtable_message)
        val progress = view.findViewById<View>(R.id.progress_stationtable)
        ViewUtils.setVisible(progress, true)
        viewLifecycleOwner.lifecycleScope.launch {
            // CacheMode.OFF with an empty file name; cancellation is rethrown so leaving the view
            // stops the coroutine instead of showing an error, while other failures stay in the
            // result.
            val result = runCatching { StationTableLoader(requireContext(), profile, CacheMode.OFF, "").load() }.onFailure { if (it is CancellationException) throw it }
            ViewUtils.setVisible(progress, false)
            val items = result.getOrNull()
            // A thrown failure takes precedence over the board's own error; both are formatted the
            // same way.
            val error = result.exceptionOrNull()?.let { ErrorMessageFormatter.formatErrorForOutput(requireContext(), it) }
                ?: items?.error?.let { ErrorMessageFormatter.formatErrorForOutput(requireContext(), it) }
            // A failed load gives an empty list.
            val entries = items?.let { (0 until it.size()).map { index -> it.get(index) } }.orEmpty()
            list.adapter = StationTableEntryAdapter(entries, !profile.departFlag) { entry ->
                NavigationHelper.of(this@StationTableScreen).navigate(JourneyDetailsScreen.newInstance(requireActivity(), entry.getJourney(), entry.getStatus()), 7)
            }
            // Shows the error, else the empty-board text when there are no entries, else hides the
            // message; a failed load shows its error, not the empty text.
            ViewUtils.setTextAndVisibility(message, error ?: if (entries.isEmpty()) getString(R.string.haf_stationtable_empty) else null)
        }
    }

    companion object {
        private const val ARG_PROFILE = "StationTableScreen.profile"
        private const val ARG_OFFLINE = "StationTableScreen.offline"

        fun newInstance(profile: StboardProfile, offline: Boolean) = StationTableScreen().apply {
            arguments = Bundle().apply {
                putString(ARG_PROFILE, profile.toParamString(0))
                putBoolean(ARG_OFFLINE, offline)
            }
        }
    }
}

/** The rows of a board: time, line, direction (or origin for arrivals) and platform of each entry. */
class StationTableEntryAdapter(
    private val entries: List<StationBoardItem>,
    private val arrivals: Boolean,
    private val onClick: (StationBoardItem) -> Unit,
) : RecyclerView.Adapter<StationTableEntryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.text_stationtable_time)
        val line: TextView = view.findViewById(R.id.text_stationtable_line)
        val direction: TextView = view.findViewById(R.id.text_stationtable_direction)
        val platform: TextView = view.findViewById(R.id.text_stationtable_platform)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_stationtable_entry, parent, false))

    override fun getItemCount() = entries.size

    /**
     * Binds one entry; the click passes the entry itself to onClick.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = entries[position]
        val journey = entry.getJourney()
        val stop = entry.getStatus()
        // The board's side comes first, with the other as fallback; a departure row with only an
        // arrival time shows the arrival.
        val time = if (arrivals) stop.arrivalTime ?: stop.departureTime else stop.departureTime ?: stop.arrivalTime
        // Shown as hours:minutes, for example 7:05 gives "07:05"; no time leaves the text empty.
        holder.time.text = time?.time?.let { "%02d:%02d".format(it.hours, it.minutes) }
        holder.line.text = journey.name
        holder.direction.text = if (arrivals) journey.origin else journey.destination
        holder.platform.text = (if (arrivals) journey.arrivalPlatform else journey.departurePlatform)?.toString()
        holder.itemView.setOnClickListener { onClick(entry) }
    }
}
