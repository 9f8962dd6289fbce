/*
 * Feeds a ViewPager2 with one page per tab item, in list order. createFragment does not build a
 * fragment; it returns the tab's own view fragment. It also launches helper.setupTab for that
 * fragment in a scope obtained from DebounceOperator for the same fragment.
 */
package de.talnolor.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import talnolor.DebounceOperator
import talnolor.TabItem

/**
 * viewpager2 Adapter
 */
internal class TabFragmentAdapter(
    private val tabs: List<TabItem>,
    private val helper: TabbedViewPagerHelper,
    fragmentManager: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = tabs.size
    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        val fragment = tab.view
        DebounceOperator.scopeFor(fragment).launch {
            helper.setupTab(fragment)
        }
        return fragment
    }
}
