package talnolor

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import de.talnolor.android.R
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.putRequestParams

/*
 * The line filter of the trip options: the lines (comma-separated) a search takes only, or leaves
 * out (journeyFilterLines, journeyFilterLinesInclude).
 */

/** The request holder of the line filter screen: the trip planner's, starting from the request of the options that open it. */
class RequestHolderProvider(private val fragment: TalnolorView) : () -> ConnectionRequestHolder? {
    override fun invoke(): ConnectionRequestHolder? {
        (fragment.arguments?.getRequestParams("de.talnolor.arguments.INITIAL_RP") as? TripRequest)?.let { ConnectionRequestHolder.set(it) }
        return ConnectionRequestHolder
    }
}

object RequestHolderDefaults {
    @JvmField
    val FALLBACK: ConnectionRequestHolder = ConnectionRequestHolder
}

/** Takes only or leaves out the lines, as the radio button checked says. */
class LineFilterModeListener(private val request: TripRequest) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val include = checkedId == R.id.line_filter_include
        if (request.journeyFilterLinesInclude != include) {
            ConnectionRequestHolder.modify { journeyFilterLinesInclude = include }
        }
    }
}

/** Writes the lines typed into the request. */
class LineFilterSaver(private val fragment: LineFilterFragment) : (TripRequest) -> Unit {
    override fun invoke(request: TripRequest) {
        val lines = fragment.filterInput?.text?.toString().orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        request.journeyFilterLines = lines.takeIf { it.isNotEmpty() }?.toTypedArray()
    }
}

/** Back leaves the line filter with the lines typed saved. */
class LineFilterHandler(private val fragment: LineFilterFragment) : OnBackPressed {
    override fun onBackPressed() {
        ConnectionRequestHolder.updateRequest(LineFilterSaver(fragment))
        fragment.arguments?.getString("de.talnolor.arguments.RESULT_KEY")?.let { key ->
            FragmentResultHelper.setResult(Bundle().putRequestParams("de.talnolor.fragmentresults.RQ_PARAMS", ConnectionRequestHolder.get()), fragment, key)
        }
        fragment.passBackOn()
    }
}

/** The reset button (1) clears the lines. */
class FragmentClickListener(private val fragment: LineFilterFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 1) {
            fragment.filterInput?.setText("")
            ConnectionRequestHolder.updateRequest(LineFilterSaver(fragment))
        }
    }
}
