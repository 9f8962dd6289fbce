package de.talnolor.navigation.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import talnolor.ConnectionCard
import talnolor.GuidanceCard
import talnolor.NavigateCardData
import talnolor.NavigationEvent
import talnolor.NavigationListener
import talnolor.NavigationManager
import talnolor.StepFreeCard
import talnolor.ViewNavigation

/**
 * The banner above the screens while a guided trip runs: what the traveller does now (go to the
 * first stop, ride a line to a stop, walk); a tap opens the trip's map.
 */
class NavigationBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var viewNavigation: ViewNavigation? = null
    var navigationManager: NavigationManager? = null
    var navigationListener: NavigationListener? = null

    /** Whether the banner shows: only while a guided trip runs. */
    var bannerVisible = false
        private set

    /** Whether the current screen leaves room for the banner. */
    private var shownOnScreen = true

    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_navigation_banner, this, true)
        textView = findViewById(R.id.text_navigation_banner)
        setOnClickListener {
            context.startActivity(Intent(context, TalnolorApp::class.java).setAction("de.talnolor.android.action.SHOW_NAVIGATION")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun bindNavigationManager(manager: NavigationManager) {
        navigationListener?.let { navigationManager?.removeListener(it) }
        navigationManager = manager
        val listener = BannerListener()
        navigationListener = listener
        manager.addListener(listener)
        update()
    }

    /** Shows the banner where the screen allows it and a trip runs. */
    fun updateVisibility(shown: Boolean) {
        shownOnScreen = shown
        visibility = if (shown && bannerVisible) VISIBLE else GONE
    }

    private fun update() {
        val manager = navigationManager
        bannerVisible = manager != null && manager.started
        textView.text = when (val card = manager?.currentCard) {
            is StepFreeCard -> context.getString(R.string.haf_navigate_banner_start, manager.connection?.getDeparture()?.location?.name)
            is ConnectionCard -> (card.cardData.value as NavigateCardData).let {
                context.getString(R.string.haf_navigate_banner_ride, it.journey.name, it.arrivalStop.location.name)
            }
            is GuidanceCard -> (card.cardData.value as NavigateCardData).title.get(context)
            null -> null
        }
        updateVisibility(shownOnScreen)
    }

    private inner class BannerListener : NavigationListener {
        override fun onCardsChanged(removedCount: Int, addedCount: Int) = update()

        override fun onNavigationEvent(event: NavigationEvent): Boolean {
            update()
            return true
        }
    }
}
