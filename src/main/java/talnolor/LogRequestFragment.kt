/*
 * Shows the request side of a logged network call: the URL, HTTP method, time, headers and body
 * each come from a LiveData on a view model shared through the activity, and each is written into
 * its own text view. The layout is inflated in onCreateView and the observers are attached in
 * onViewCreated against the view lifecycle. Text views are found again on each update through
 * getters instead of being stored.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

import de.talnolor.utils.ViewUtils

class LogRequestFragment : Fragment() {

    /**
     * Looked up in the fragment's current view on each access, so it is read only from observers
     * bound to the view lifecycle.
     */
    private val requestHeaders: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_headers)
    private val requestHeadersLabel: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_headers_label)
    private val requestBody: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_body)
    private val requestUrl: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_url)
    private val requestHttpMethod: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_httpmethod)
    private val requestTime: TextView? get() = requireView().findViewById<TextView?>(de.talnolor.android.R.id.text_log_request_time)
    /**
     * Uses the activity's store, creation extras and factory, so other fragments of the same
     * activity that request this type get the same view model.
     */
    private val viewModel = createViewModelLazy(
        LogDetailsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Resolves the lazy value, creating the view model on the first call; this needs an attached
     * activity.
     */
    fun getViewModel(): LogDetailsViewModel {
        return viewModel.value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            de.talnolor.android.R.layout.haf_log_details_request_page,
            container,
            false
        )
    }

    /**
     * Observers tied to the view lifecycle stop when the view is destroyed, which keeps
     * requireView in the getters from throwing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewModel().requestHeaders.observe(
            getViewLifecycleOwner()
        ) { data: CharSequence? ->

            // The headers and their label are only shown when there are headers
            val hasHeaderData = data != null && data.length > 0
            // For example, null or an empty sequence hides both views, while text of length one or
            // more shows them.
            ViewUtils.setVisible(requestHeadersLabel, hasHeaderData)
            ViewUtils.setVisible(requestHeaders, hasHeaderData)

            requestHeaders?.setText(data)
        }

        getViewModel().requestBody.observe(
            getViewLifecycleOwner()
        ) { data: CharSequence? ->
            requestBody?.setText(data)
        }

        getViewModel().requestUrl.observe(
            getViewLifecycleOwner()
        ) { data: CharSequence? ->
            requestUrl?.setText(data)
        }
        getViewModel().requestHttpMethod.observe(
            getViewLifecycleOwner()
        ) { data: CharSequence? ->
            requestHttpMethod?.setText(data)
        }

        getViewModel().requestTime.observe(
            getViewLifecycleOwner()
        ) { data: CharSequence? ->
            requestTime?.setText(data)
        }
    }

}
