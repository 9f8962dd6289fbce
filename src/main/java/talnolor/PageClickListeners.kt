package talnolor

import android.view.View

/** Moves the navigation map's card pager ([kind] 0) one card back, staying on the first. */
class PageBackwardClickListener(private val kind: Int, private val target: NavigateMapContent) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = target.swipePager
        if (kind == 0 && pager.currentItem > 0) pager.setCurrentItem(pager.currentItem - 1)
    }
}

/** Moves the navigation map's card pager ([kind] 0) one card on, staying on the last. */
class PageForwardClickListener(private val kind: Int, private val target: NavigateMapContent) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = target.swipePager
        if (kind == 0 && pager.currentItem < (pager.adapter?.itemCount ?: 0) - 1) pager.setCurrentItem(pager.currentItem + 1)
    }
}

/** The dots under the navigation cards: each tells which card of how many it stands for. */
class PageIndicatorTabStrategy : com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        tab.contentDescription = (position + 1).toString()
    }
}
