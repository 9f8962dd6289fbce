/*
 * Fills the response page's two text views from the log details view model that the hosting
 * activity owns, so the page shows the headers and body the model holds and follows their changes.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.talnolor.android.R

/**
 * The response page of the log details screen: the headers and body of the logged response.
 */
class LogResponseFragment : Fragment() {
    private val viewModel: LogDetailsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.haf_log_details_response_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headers = view.findViewById<TextView>(R.id.text_log_response_headers)
        val body = view.findViewById<TextView>(R.id.text_log_response_body)
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // even while the fragment itself lives on.
        viewModel.responseHeaders.observe(viewLifecycleOwner) { headers.text = it }
        viewModel.responseBody.observe(viewLifecycleOwner) { body.text = it }
    }
}
