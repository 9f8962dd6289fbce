/*
 * Shows debug information as a tabbed pager with logging, runtime, build info, library versions
 * and tracking pages. The layout is set first, then the lazily found pager gets its adapter and a
 * mediator links tabs to pages.
 */
package de.talnolor.app.debug

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R
import de.talnolor.ui.utils.setDarkmodeIfAvailable
import talnolor.BaseActivity
import talnolor.DebugInfoTabConfigurator
import talnolor.DebugLogPagerAdapter

class DebugInfoActivity : BaseActivity() {

    /**
     * Lazy, so findViewById runs only on first access, after setContentView in onCreate.
     */
    private val pager = lazy {
        findViewById<ViewPager2>(R.id.pager_debug_info)
    }

    private val tabLayout = lazy {
        findViewById<TabLayout>(R.id.tabs_debug_info)
    }

    fun getTabLayout() = tabLayout.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.haf_activity_debuginfo)

        getTabLayout()?.apply {
            addTab(newTab().setText(R.string.haf_debuginfo_logging))
            addTab(newTab().setText(R.string.haf_debuginfo_runtime))
            addTab(newTab().setText(R.string.haf_debuginfo_build_info))
            addTab(newTab().setText(R.string.haf_debuginfo_lib_versions))
            addTab(newTab().setText(R.string.haf_debuginfo_tracking))
            tabGravity = TabLayout.GRAVITY_FILL
            // The adapter must be set before the mediator attaches, since attach needs it.
            pager.value?.adapter = DebugLogPagerAdapter(this@DebugInfoActivity)
        }

        // Passing true lets the mediator rebuild the tabs when the adapter's data changes.
        TabLayoutMediator(getTabLayout(), pager.value, true, DebugInfoTabConfigurator()).attach()
    }

    override fun onResume() {
        super.onResume()
        setDarkmodeIfAvailable()
    }

    companion object {
        const val UNSET = 0
    }
}
