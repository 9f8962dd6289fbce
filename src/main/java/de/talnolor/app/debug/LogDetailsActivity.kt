/*
 * Shows the details of one log entry in tabbed pages and lets the user share it in full or compact
 * form through the options menu. The timestamp from the intent starts view model setup in a
 * coroutine, while the pager and tabs are wired up at once. Transition animations are turned off
 * on pause and resume.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R
import de.talnolor.ui.utils.setDarkmodeIfAvailable
import talnolor.BaseActivity
import talnolor.InitViewModelCoroutine
import talnolor.LogDetailsPagerAdapter
import talnolor.LogDetailsViewModel
import talnolor.LogTabConfigurator
import kotlinx.coroutines.launch

class LogDetailsActivity : BaseActivity() {

    /**
     * Activity-scoped view model, kept across configuration changes and used for sharing.
     */
    val viewModel: LogDetailsViewModel by viewModels()

    private val tabLayout = lazy {
        findViewById<TabLayout>(R.id.tabs_log_details).apply {
            tabGravity = TabLayout.GRAVITY_FILL
        }
    }

    private val pager = lazy {
        findViewById<ViewPager2>(R.id.pager_log_details_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.haf_activity_log_details)

        if (intent.hasExtra("logEntryTimestamp")) {
            // A null extra becomes an empty string.
            val timestamp = intent.getStringExtra("logEntryTimestamp") ?: ""
            // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
            // destroyed; onCreate does not wait for it.
            lifecycleScope.launch {
                InitViewModelCoroutine(this@LogDetailsActivity, timestamp)()
            }
        }

        pager.value.adapter = LogDetailsPagerAdapter(this)

        TabLayoutMediator(tabLayout.value, pager.value, true, LogTabConfigurator()).attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = MenuInflater(this)
        inflater.inflate(R.menu.haf_logs_details, menu)
        return true
    }

    /**
     * The result of share is returned as the handled flag; the compact item passes true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            return viewModel.share(this, false)
        } else if (item.itemId == R.id.menu_logs_share_compact) {
            return viewModel.share(this, true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animation resources turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
        setDarkmodeIfAvailable()
    }

    companion object {
        const val UNSET = 0
    }
}
