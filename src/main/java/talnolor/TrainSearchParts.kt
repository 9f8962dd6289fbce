/*
 * The train search: a view model holds the whole request in one LiveData, and the screen's fields
 * read derived LiveData values from it. The stop, date and time listeners each copy the current
 * request with one field changed and hand it to updateRequest. The start listener checks for a
 * train name, then pushes the results screen with the request carried as a JSON parcel. The
 * results screen reads the request back, runs a journey match, and lists the trains or shows an
 * error or empty message. Tapping a row opens the journey's details.
 */
package talnolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.JourneyDetail
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.Serializable
import java.util.Calendar

/*
 * The train search: trains found by number or line (JourneyMatch), on a day and at a time, through
 * a stop, in a country; a train found shows its journey's details.
 */

/** A moment of a request, as the train search holds it. */
typealias DateTime = Timestamp2

/** Product classes as bits. */
typealias ProductBits = ProductFlags

/** A moment kept as its milliseconds. */
object DateTimeSerializer : KSerializer<DateTime> {
    /**
     * The moment is described as a primitive long, so it is written as a plain number.
     */
    override val descriptor = PrimitiveSerialDescriptor("talnolor.DateTime", PrimitiveKind.LONG)
    /**
     * The round trip goes through milliseconds: serialize writes getMillis() and deserialize
     * builds a DateTime from the same long.
     */
    override fun serialize(encoder: Encoder, value: DateTime) = encoder.encodeLong(value.getMillis())
    override fun deserialize(decoder: Decoder) = DateTime(decoder.decodeLong())
}

/** A screen whose content a request of its own describes. */
interface ScreenContract

/** What the train search looks for. */
@Serializable
data class TrainSearchRequestParams(
    val trainName: String,
    @Serializable(with = DateTimeSerializer::class) val dateTime: DateTime,
    val ignoreTime: Boolean,
    val ignoreDate: Boolean,
    val stop: Location? = null,
    val country: String? = null,
    val products: ProductBits? = null,
) {
    /**
     * The train name alone is the query; StartSearchListener refuses to search when it is empty.
     */
    val query: String
        get() = trainName

    /**
     * Fields are passed in declaration order; the two ignore flags decide whether the date and the
     * time count in the match.
     */
    fun toMatchInput() = MatchInput(trainName, dateTime, ignoreTime, ignoreDate, stop, country, products)
}

/** The request of the train search screen and which of its fields show. */
class TrainSearchViewModel(initial: TrainSearchRequestParams) : ViewModel() {
    /**
     * The whole request lives in one LiveData, so each update refreshes every derived value below
     * at once.
     */
    private val request = MutableLiveData(initial)

    val trainName: LiveData<String> = request.map { it.trainName }
    val stopName: LiveData<String?> = request.map { it.stop?.name }
    val dateTime: LiveData<DateTime?> = request.map { it.dateTime }
    /**
     * The enabled flags invert the request's ignore flags: ignoreDate true means the date field is
     * off.
     */
    val dateEnabled: LiveData<Boolean> = request.map { !it.ignoreDate }
    val timeEnabled: LiveData<Boolean> = request.map { !it.ignoreTime }
    val countryEnabled: LiveData<Boolean> = request.map { it.country != null }

    /**
     * All three visibility options default to shown when the configuration does not set them.
     */
    val showStop: Boolean = RequestOptionsConfig.instance.getBoolean("TRAINSEARCH_SHOW_STOP", true)
    val showDate: Boolean = RequestOptionsConfig.instance.getBoolean("TRAINSEARCH_SHOW_DATE", true)
    val showTime: Boolean = RequestOptionsConfig.instance.getBoolean("TRAINSEARCH_SHOW_TIME", true)

    /** The country (UIC code) a search can be kept to; none when empty. */
    val country: String = RequestOptionsConfig.instance.getString("TRAINSEARCH_COUNTRY", "")

    /**
     * The value is never null, because it starts from the non-null initial request and
     * updateRequest only stores non-null params.
     */
    fun currentRequest(): TrainSearchRequestParams = request.value!!

    fun currentRequestParams(): TrainSearchRequestParams = currentRequest()

    fun updateRequest(params: TrainSearchRequestParams) {
        // Data class equality skips an identical request, so observers are not notified without a
        // change.
        if (params != request.value) request.value = params
    }
}

/** Makes the view model of the train search from its request. */
class TrainSearchViewModelInitializer(private val fragment: TrainSearchRequestFragment) : (CreationExtras) -> TrainSearchViewModel {
    /**
     * The view model takes the fragment's request params at creation time; later changes live in
     * the view model only.
     */
    override fun invoke(extras: CreationExtras) = TrainSearchViewModel(fragment.requestParams)
}

/** The stop a train passes is picked in the location input; its result comes back under the screen's key. */
class StopInputClickListener(private val fragment: TrainSearchRequestFragment, private val input: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        // The current stop is preselected in the location search, and its result is delivered
        // under REQUEST_KEY_TRAINSEARCH_REQUEST.
        LocationSearchLauncher.open(NavigationHelper.from(fragment), fragment.getString(R.string.haf_hint_stop),
            fragment.viewModel.currentRequest().stop, 0, TrainSearchRequestFragment.REQUEST_KEY_TRAINSEARCH_REQUEST, true)
    }
}

class TrainSearchRequestResultListener(private val fragment: TrainSearchRequestFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // A cancelled search, or a result without a location, leaves the request untouched.
        if (result.getBoolean("LocationSearch.Canceled")) return
        val location = result.getLocation("LocationSearch.ResultLocation") ?: return
        // Only the stop is replaced; every other field is copied from the current request.
        fragment.viewModel.updateRequest(fragment.viewModel.currentRequest().copy(stop = location))
    }
}

/** Clears the stop (0). */
class ClearStopClickListener(private val kind: Int, private val fragment: TrainSearchRequestFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.viewModel.updateRequest(fragment.viewModel.currentRequest().copy(stop = null))
}

/** The day of the search, picked in a dialog. */
class DateButtonClickListener(private val fragment: TrainSearchRequestFragment, private val date: DateTime, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog starts from the date captured when this listener was built, not from the
        // current request.
        val calendar = Calendar.getInstance().apply { timeInMillis = date.getMillis() }
        DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            // Only year, month and day are set, so the time of day is kept. The month is
            // zero-based in both the dialog and Calendar.
            fragment.viewModel.updateRequest(fragment.viewModel.currentRequest().copy(dateTime = DateTime(calendar.timeInMillis)))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/** The time of the search, picked in a dialog. */
class TimeButtonClickListener(private val kind: Int, private val fragment: TrainSearchRequestFragment, private val date: DateTime) : View.OnClickListener {
    override fun onClick(view: View) {
        val calendar = Calendar.getInstance().apply { timeInMillis = date.getMillis() }
        // Like the date dialog, this starts from the captured date and shows a 24-hour clock.
        TimePickerDialog(fragment.requireContext(), { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            // Only hour and minute change; the day, seconds and milliseconds keep their captured
            // values.
            calendar.set(Calendar.MINUTE, minute)
            fragment.viewModel.updateRequest(fragment.viewModel.currentRequest().copy(dateTime = DateTime(calendar.timeInMillis)))
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
    }
}

class TimeNowClickListener(private val fragment: TrainSearchRequestFragment) : View.OnClickListener {
    /**
     * Only the moment is replaced, with a DateTime made by its no-argument constructor.
     */
    override fun onClick(view: View) = fragment.viewModel.updateRequest(fragment.viewModel.currentRequest().copy(dateTime = DateTime()))
}

/** Searches: the results screen gets the request; without a train nothing is searched. */
class StartSearchListener(private val fragment: TrainSearchRequestFragment) : de.talnolor.ui.view.OnlineOfflineSearchButton.SearchListener {
    override fun onSearchRequested(offline: Boolean) {
        val params = fragment.viewModel.currentRequestParams()
        // An empty train name shows a long toast and stops here, so no results screen is pushed.
        if (params.query.isEmpty()) {
            UiUtils.showToast(fragment.requireContext(), fragment.getString(R.string.haf_incomplete_input), Toast.LENGTH_LONG)
            return
        }
        NavigationHelper.from(fragment).pushScreen(TrainSearchResultsFragment().apply {
            arguments = Bundle().apply {
                // The request goes as JSON through its serializer under "request_params", where
                // TrainSearchResultsFragment reads it back. The offline flag travels beside it.
                putParcelable("request_params", JsonParcel(JsonParcel.Payload.FromSerializableX(params, TrainSearchRequestParams.serializer())))
                putBoolean("offline", offline)
            }
        }, 7)
    }
}

/** The trains the timetable server finds for a train search; one tapped shows its journey. */
class TrainSearchResultsFragment : TalnolorView() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_trainsearch)
        val view = inflater.inflate(R.layout.haf_screen_trainsearch_results, container, false)
        val list = view.findViewById<RecyclerView>(R.id.list_trainsearch_results)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        val message = view.findViewById<TextView>(R.id.text_trainsearch_message)
        val progress = view.findViewById<View>(R.id.progress_trainsearch)
        @Suppress("DEPRECATION")
        val params = (requireArguments().getParcelable<JsonParcel>("request_params")?.content as? JsonParcel.Payload.FromSerializableX<*>)?.data as TrainSearchRequestParams
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching would also catch a coroutine cancellation; rethrowing it lets the launch
            // stop when the view is destroyed.
            val result = runCatching {
                HciJourneyService(HciFactory.createHciConnection(requireContext()), HciFactory.createHttpClient()).journeyMatchRequest(params.toMatchInput())
            }.onFailure { if (it is CancellationException) throw it }
            // The progress hides for both success and failure.
            ViewUtils.setVisible(progress, false)
            // A failed request counts as no trains, so the list shows empty.
            val found = result.getOrNull().orEmpty()
            list.adapter = TrainSearchResultAdapter(found) { detail ->
                NavigationHelper.from(this@TrainSearchResultsFragment).pushScreen(JourneyDetailsScreen.newInstance(requireActivity(), detail.journey, null), 7)
            }
            // The message is the formatted error after a failure. Otherwise it is the empty-result
            // text when nothing was found, or null when trains are listed.
            ViewUtils.setTextAndVisibility(message, result.exceptionOrNull()?.let { ErrorMessageFormatter.formatErrorForOutput(requireContext(), it) }
                ?: if (found.isEmpty()) getString(R.string.haf_trainsearch_empty) else null)
        }
        return view
    }
}

/** The rows of the trains found: name and where it goes. */
class TrainSearchResultAdapter(private val found: List<JourneyDetail>, private val onClick: (JourneyDetail) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_trainsearch_result, parent, false)) {}

    override fun getItemCount() = found.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each row binds one found journey, and its click hands that same detail to the fragment's
        // callback.
        val detail = found[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.text_trainsearch_name).text = detail.journey.name
        view.findViewById<TextView>(R.id.text_trainsearch_direction).text =
            view.context.getString(R.string.haf_journey_direction, detail.journey.destination.orEmpty())
        view.setOnClickListener { onClick(detail) }
    }
}
