/*
 * Gives each tab of the debug info screen its title by tab position, matching the page order of
 * DebugLogPagerAdapter.
 */
package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R

/**
 * Names the tabs of the debug info screen after the pages of [DebugLogPagerAdapter].
 */
class DebugInfoTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(
            when (position) {
                // Positions 0 to 3 get their own titles; any other position, which with the
                // adapter's five pages can only be 4, is titled tracking.
                0 -> R.string.haf_debuginfo_logging
                1 -> R.string.haf_debuginfo_runtime
                2 -> R.string.haf_debuginfo_build_info
                3 -> R.string.haf_debuginfo_lib_versions
                else -> R.string.haf_debuginfo_tracking
            }
        )
    }
}
