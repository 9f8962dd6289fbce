package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of the debug info screen, in the order of its tabs: request logging, runtime, build
 * info, library versions and tracking.
 */
class DebugLogPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> DebugLoggingFragment()
        3 -> LibraryVersionsFragment()
        else -> DebugInfoTextFragment.newInstance(position)
    }
}
