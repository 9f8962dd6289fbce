/*
 * Titles the tabs that TabLayoutMediator creates for a log view: position 0 is the request, 1 the
 * response.
 */
package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R

internal class LogTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Any other position passes resource id 0.
        tab.setText(
            when (position) {
                0 -> R.string.haf_log_request_title
                1 -> R.string.haf_log_response_title
                else -> 0
            }
        )
    }
}
