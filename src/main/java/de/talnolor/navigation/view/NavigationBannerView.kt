package de.talnolor.navigation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import talnolor.NavigationManager
import talnolor.ViewNavigation

/**
 * The banner above the screens while a guided trip runs.
 */
class NavigationBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var viewNavigation: ViewNavigation? = null
    var navigationManager: NavigationManager? = null
    var navigationListener: NavigationManager.Listener? = null

    /** Whether the banner shows: only while a guided trip runs. */
    var bannerVisible = false
        private set

    fun bindNavigationManager(manager: NavigationManager) {
        navigationManager = manager
    }

    /** Shows the banner where the screen allows it and a trip runs. */
    fun updateVisibility(shown: Boolean) {
        visibility = if (shown && bannerVisible) VISIBLE else GONE
    }
}
