package de.talnolor.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayout
import talnolor.TabItem
import talnolor.TalnolorView

/**
 * Shows tabs in a container of a screen: a tab row and below it the fragment of the selected tab,
 * a child of [owner]. A container without tabs is hidden.
 */
abstract class TabbedViewPagerHelper(val owner: Fragment, val tabStyle: TabStyle, val offscreenPageLimit: Int) {

    enum class TabStyle { TEXT, ICON, CUSTOM }

    var lifecycleOwner: LifecycleOwner? = null

    private val selectedTab = MutableLiveData<TabItem?>()
    private var shownTabs: List<TabItem> = emptyList()
    private var shownIn: ViewGroup? = null

    /** The row of tabs and the container of the tabs' screens, once set up. */
    var tabLayout: TabLayout? = null
        private set
    var viewPager: ViewGroup? = null
        private set
    private val contentId = View.generateViewId()

    /** Called with the view of a tab's fragment once the tab shows it. */
    open fun onViewCreated(view: View) {}

    /** Gives the fragment of a tab its background. */
    abstract fun applyTabBackground(talnolorView: TalnolorView)

    open fun onTabSelected(position: Int, tab: TabItem?) {}

    fun getSelectedTabKey(): String? = selectedTab.value?.getKey()

    fun observe(owner: LifecycleOwner, observer: (TabItem?) -> Unit) = selectedTab.observe(owner, observer)

    val selectedTabData: LiveData<TabItem?>
        get() = selectedTab

    /** Fills the container [containerId] of [parent] with [tabs]; [selectFirst] shows the first at once. */
    fun setupContainerFromTabs(parent: View, containerId: Int, tabs: List<TabItem>, selectFirst: Boolean) {
        val container = parent.findViewById<ViewGroup>(containerId) ?: return
        // The tabs shown in this container already stay as they are.
        if (container === shownIn && tabs == shownTabs) return
        shownIn = container
        shownTabs = tabs
        container.removeAllViews()
        container.visibility = if (tabs.isEmpty()) View.GONE else View.VISIBLE
        if (tabs.isEmpty()) return
        val column = LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL }
        val tabRow = TabLayout(container.context).also { tabLayout = it }
        val content = FrameLayout(container.context).apply { id = contentId }.also { viewPager = it }
        column.addView(tabRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        column.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        container.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        for (tab in tabs) {
            val item = tabRow.newTab()
            if (tabStyle != TabStyle.ICON) item.setText(tab.title)
            if (tabStyle != TabStyle.TEXT && tab.icon != 0) item.setIcon(tab.icon)
            item.contentDescription = container.context.getString(tab.title)
            tabRow.addTab(item, false)
        }
        tabRow.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(content, tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        if (selectFirst) tabRow.getTabAt(0)?.select()
    }

    private fun show(content: ViewGroup, position: Int) {
        val tab = shownTabs[position]
        owner.childFragmentManager.beginTransaction().replace(content.id, tab.fragment).commitAllowingStateLoss()
        selectedTab.value = tab
        onTabSelected(position, tab)
        owner.childFragmentManager.executePendingTransactions()
        (tab.fragment as? TalnolorView)?.let { applyTabBackground(it) }
        tab.fragment.view?.let { onViewCreated(it) }
    }
}
