/*
 * Shows the RSS items of one channel in a pager, with a caption and error text. onShow keeps the
 * screen weakly and observes repository events. refresh and observeChannel rely on that screen, so
 * onShow must come first. observeChannel rebinds channelObserver to the storage flow for
 * channelId, and refreshIfDue calls refresh once the configured interval has passed. Error text
 * set while hidden is stored and shown on the next show, and the pager page is saved on detach and
 * restored on attach.
 */
package de.talnolor.home.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannelResult
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeContent
import talnolor.AppPreferences
import talnolor.ChannelObserver
import talnolor.ContentObserver
import talnolor.PeriodicRefresh
import talnolor.RefreshableModule
import talnolor.TalnolorView as Screen
import talnolor.toLiveData
import java.lang.ref.WeakReference

class HomeModuleRssView(context: Context) : HomeModulePagerView(context), RefreshableModule, PeriodicRefresh, ModuleShowCallback {
    /**
     * Weak, so this view does not keep the screen alive. Once the screen is gone, refresh and
     * observeChannel do nothing with it.
     */
    @JvmField
    var fragmentRef: WeakReference<Screen>? = null

    @JvmField
    var captionRes = 0
    @JvmField
    var cachedTitle: String? = null
    @JvmField
    var channelId: String? = null
    @JvmField
    var lastRefreshTime: Long = 0
    @JvmField
    var channelLiveData: LiveData<RssChannelResult>? = null
    @JvmField
    var errorMessage: String? = null
    @JvmField
    var autoRefresh = false
    /**
     * -1 means no page is saved.
     */
    @JvmField
    var savedPosition = -1
    @JvmField
    var errorVisible = true
    @JvmField
    val channelObserver =
        ChannelObserver(this)

    /**
     * Minutes between refreshes; 0 turns refreshIfDue off.
     */
    @JvmField
    var refreshIntervalMinutes = AppPreferences.instance.getInt("HOME_MODULE_RSS_REFRESH_INTERVAL", 0)

    @JvmField
    var pagerAdapter: RssPagerAdapter?

    init {
        initPager(R.layout.haf_view_home_module_rss, R.id.home_module_rss_pager, R.id.home_module_rss_pager_indicator)
        pagerAdapter = RssPagerAdapter(getContext())
        setAdapter(pagerAdapter)
    }

    override fun onShow(
            screen: Screen,
            fragmentManager: FragmentManager,
            lifecycleOwner: Screen
    ) {
        fragmentRef = WeakReference(lifecycleOwner)
        RssRepository.instance.events.observeContent(lifecycleOwner, ContentObserver(this))
    }

    override fun refreshIfDue() {
        if (refreshIntervalMinutes == 0) {
            return
        }
        // Example: with an interval of 15 and a last refresh 20 minutes ago, 20 ≥ 15 and refresh
        // runs. At 14.9 minutes, integer division gives 14. While lastRefreshTime is still 0, the
        // first call refreshes.
        val refreshPassedMin = (System.currentTimeMillis() - lastRefreshTime) / 60000
        if (refreshPassedMin >= refreshIntervalMinutes) {
            refresh()
        }
    }

    override fun refresh() {
        // The time is recorded before the autoRefresh check, so the interval restarts even when no
        // request is sent.
        lastRefreshTime = System.currentTimeMillis()
        if (autoRefresh) {
            fragmentRef!!.get()?.let { RssRepository.instance.refresh(context, it) }
        }
        setErrorMessage(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        errorVisible = !hidden
        if (errorVisible) {
            observeChannel()
            setErrorMessage(errorMessage)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val pagerAdapter = pagerAdapter
        // Restores the page only if its index still exists in the adapter.
        if (savedPosition < 0 || pager == null || pagerAdapter == null || savedPosition >= pagerAdapter.itemCount) return
        pager.currentItem = savedPosition
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        savedPosition = if (pager != null) pager.currentItem else -1
    }

    fun observeChannel() {
        // Removed from the old LiveData first, so the single observer is never attached to two
        // channels at once.
        channelLiveData?.removeObserver(channelObserver)
        channelLiveData = RssRepository.instance.storage.channelFlow(channelId!!).toLiveData()
        fragmentRef!!.get()?.let {
            channelLiveData!!.observe(it, channelObserver)
        }
    }

    fun updateCaption(result: RssChannelResult?) {
        val caption = if (result != null && !TextUtils.isEmpty(result.channel.name)) {
            result.channel.name
        } else if (captionRes > 0) {
            context.getText(captionRes)
        } else {
            null
        }
        setCaption(caption)
    }

    fun setErrorMessage(message: String?) {
        errorMessage = message
        // The message is always stored, but the view is updated only while visible.
        if (errorVisible) {
            ViewUtils.setTextAndVisibility(findViewById<TextView>(R.id.home_module_error_text), message)
        }
    }

    companion object {
        /**
         * 0 stands for no caption resource, since updateCaption uses only values above 0.
         */
        @JvmField
        val DEFAULT_CAPTION_RES = 0
    }
}
