/*
 * Screen for editing a trip request's line filter. On attach it registers a handler. On view
 * creation it sets the title, binds the include and exclude radio group to the observed request,
 * fills the text field with the current filter lines, and wires a reset button. On pause it writes
 * the field back into the request through LineFilterSaver, so edits are kept when the screen
 * leaves the foreground.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup
import de.talnolor.android.R

class LineFilterFragment : TalnolorView() {

    /**
     * Resolved on first use. If the provider gives no ConnectionRequestHolder,
     * RequestHolderDefaults.FALLBACK is used.
     */
    private val viewModel: ConnectionRequestHolder by lazy {
        (lazy(RequestHolderProvider(this)).value as ConnectionRequestHolder?) ?: RequestHolderDefaults.FALLBACK
    }

    var filterInput : EditText? = null

    companion object Defaults {
        const val DEFAULT_VALUE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        addHandler(LineFilterHandler(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTitle(requireContext().getString(R.string.haf_option_line_filter))
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.haf_screen_option_line_filter, container, false)
        val rootView = view as ViewGroup

        val lineFilterGroup = rootView.findViewById<RadioGroup>(R.id.group_line_filter)

        // Observing with the view's lifecycle rebinds the radio group each time the request
        // changes, but only while this view exists.
        viewModel.requests
                .observe(viewLifecycleOwner, FunctionObserver(LineFilterBinder(lineFilterGroup)))

        filterInput = rootView.findViewById(R.id.input_line_filter)
        filterInput?.apply {
            // The current request must be a TripRequest, or the cast throws. The lines are joined
            // with the default comma separator.
            val filterValue = (viewModel.currentRequest() as TripRequest).journeyFilterLines
            setText(filterValue?.joinToString())
        }

        // The reset button goes through FragmentClickListener with the code 1.
        rootView.findViewById<ImageButton>(R.id.button_reset_line_filter)?.setOnClickListener(FragmentClickListener(this, 1))

        return view
    }


    override fun onPause() {
        super.onPause()
        // Hands this fragment to LineFilterSaver so that the request is updated from the
        // fragment's input state.
        viewModel.updateRequest(LineFilterSaver(this))
    }

}
