/*
 * Builds the logging page. A switch mirrors the request-logging flag in the default preferences
 * and writes it back on each toggle. A list of logged requests is filled by RequestLogAdapter.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.logger.RequestFileLogger

/**
 * The logging page of the debug info screen: switches the request log on and off and lists the
 * logged requests by day.
 */
class DebugLoggingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.haf_tab_debug_logging, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = DefaultPreferences.getPreferences(requireContext())
        view.findViewById<CompoundButton>(R.id.switch_debug_logging).apply {
            // The stored flag is set before the listener is attached, so showing the current value
            // does not write it back; a missing flag reads as off.
            isChecked = preferences.getBoolean(RequestFileLogger.LOGGING_ENABLED, false)
            setOnCheckedChangeListener { _, checked ->
                preferences.edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, checked).apply()
            }
        }
        view.findViewById<RecyclerView>(R.id.list_debug_logs).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the view's lifecycle owner, which matches the lifetime of this list
            // view rather than the fragment's.
            adapter = RequestLogAdapter(requireContext(), viewLifecycleOwner)
        }
    }
}
