/*
 * Builds one plain-text page of the debug info screen. The page number, stored in the arguments by
 * newInstance, picks which lines are gathered, and the lines are joined with newlines into a
 * single text view. DebugLogPagerAdapter creates it for positions 1, 2 and 4, so 4 falls through
 * to the tracker list.
 */
package talnolor

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import java.util.Locale

/**
 * A text page of the debug info screen: the runtime (1), the build (2) or the trackers (4).
 */
class DebugInfoTextFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.haf_tab_debug_text, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val lines = when (requireArguments().getInt(ARG_PAGE)) {
            // Memory figures are whole megabytes by integer division, e.g. 268435456 bytes / 1024
            // / 1024 gives 256.
            1 -> listOf(
                "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                "${Build.MANUFACTURER} ${Build.MODEL}",
                "Locale: ${Locale.getDefault()}",
                "Memory: ${Runtime.getRuntime().totalMemory() / 1024 / 1024} MB of ${Runtime.getRuntime().maxMemory() / 1024 / 1024} MB",
            )
            2 -> listOf(
                "${context.packageName} ${AppUtils.getAppVersionName(true)}",
                "Debug: ${AppUtils.isDebug()}",
                "Flavors: ${AppUtils.getFlavors().joinToString()}",
            )
            else -> Webbug.trackers.map { it.javaClass.simpleName }
        }
        view.findViewById<TextView>(R.id.text_debug_info).text = lines.joinToString("\n")
    }

    companion object {
        private const val ARG_PAGE = "page"

        /**
         * Stores the page number under ARG_PAGE; requireArguments in onViewCreated throws if the
         * fragment was made without arguments, so create it only through here.
         */
        fun newInstance(page: Int) = DebugInfoTextFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }
}
