/*
 * Lets the user tick the weekdays of an alert. The screen reads a boolean array from its arguments
 * under KEY and edits a copy of it through checkboxes. Only the accept button posts that copy as a
 * fragment result under the same KEY and goes back, so leaving any other way posts nothing.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import de.talnolor.android.R

/** Chooses the weekdays an alert repeats on and hands them back to the edit screen. */
class PushWeekdayChoiceScreen : TalnolorView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_repeat)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! needs the array that newInstance puts in the arguments. The ticks go to a copy,
        // not to the array held in the arguments.
        val selection = requireArguments().getBooleanArray(KEY)!!.copyOf()
        val view = inflater.inflate(R.layout.haf_screen_checkboxes, container, false)
        view.findViewById<TextView>(R.id.checkboxes_header_text).setText(R.string.haf_push_repeat_description)
        // Each toggle writes into selection at the day's index. For example, unticking index 0
        // sets selection[0] to false.
        PushFlagsUi.populateWeekdayCheckboxes(requireContext(), view.findViewById(R.id.checkboxes_container), selection, null) { day, checked ->
            selection[day] = checked
        }
        view.findViewById<Button>(R.id.accept_button).apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener {
                // setFragmentResult hands the bundle to a listener registered under KEY once that
                // listener's owner is at least STARTED. It is posted before going back.
                setFragmentResult(KEY, bundleOf(KEY to selection))
                getViewNavigation()?.goBack()
            }
        }
        return view
    }

    companion object {
        private const val KEY = "PushWeekdayChoiceScreen.weekdaySelection"

        /** Shows the choice over [owner], starting from [weekdays] (seven, from Monday). */
        @JvmStatic
        fun newInstance(owner: Fragment, weekdays: BooleanArray) =
            NavigationHelper.from(owner).pushScreen(PushWeekdayChoiceScreen().apply { arguments = bundleOf(KEY to weekdays) }, 7)
    }
}
