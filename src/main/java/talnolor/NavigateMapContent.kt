/*
 * Shows a map for trip navigation: a swipeable pager of navigation cards and a start/resume/stop
 * button sit on top of a DefaultMapContent that takes the place of a layout stub. bind must run
 * before the pager works. It stores the fragment manager, view model and lifecycle host, then
 * calls setupPager, which creates the CardAdapter, the page callback and the indicator tabs.
 * Session events reach NavigationEventHandler, which updates trip and options, moves the pager to
 * the card matching the session's trip time and refreshes the button. Each page selection zooms
 * the map to that card, and a user swipe pauses a running navigation.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils

class NavigateMapContent(context: Context) : BasicMapContent(context) {
    /**
     * Set by bind. onAttachedToWindow checks isInitialized because reading this field earlier
     * throws.
     */
    lateinit var mapViewModel: MapViewModel
    lateinit var swipePager: ViewPager2
    /**
     * Set by bind and needed by setupPager to build the CardAdapter.
     */
    lateinit var lifecycleOwner: LifecycleHost
    lateinit var resumeButton: Button
    /**
     * Null until setupPager runs. syncPagerToCard returns early while it is null, but
     * findCurrentCardIndex and zoomToCard dereference it directly.
     */
    var cardAdapter: CardAdapter? = null
    var navigationEventHandler: NavigationEventHandler? = null
    var pageChangeListener: CardPageChangeListener? = null
    /**
     * Fixed at construction: true only when getNavigationType() returned 2 at that moment, so
     * later config changes are not seen.
     */
    var isNavigationEnabled = RequestOptionsConfig.instance.getNavigationType() == 2
    var trip: Connection? = null
    var tripOptions: RequestParams? = null

    var navigationSession: NavigationManager? = null
    var fragmentManager: FragmentManager? = null
    /**
     * While true, the resume button stays hidden.
     */
    var isBusy = false
    /**
     * Cards present when setupPager runs are copied into the new adapter.
     */
    var cards: List<NavigationCard>? = null
    /**
     * Set in init only when the stub exists. init and setHasLiveMapButtons dereference it with !!,
     * so the layout must contain the stub.
     */
    var defaultMapContent: DefaultMapContent? = null

    init {
        // Inflating with attachToRoot set to true makes the layout's views children of this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_navigate_map_content, this, true)

        // replace the stub with the default map content
        val defaultMapContentStub: ViewStub? = findViewById(R.id.stub_navigation_default_content)
        defaultMapContentStub?.let { stub ->
            val defaultMapContent = DefaultMapContent(context)
            this.defaultMapContent = defaultMapContent
            // adjust the padding to make room for the cards and their indicators
            val left =
                context.resources.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_left_additional)
            val top =
                context.resources.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_top_additional)
            val right =
                context.resources.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_right_additional)
            // The bottom padding makes room for the collapsed card, its indicator and an extra
            // margin. For example, 120 + 24 + 8 = 152 px is added to the existing bottom padding.
            var bottom =
                context.resources.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
            val indicatorHeight =
                context.resources.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height)
            bottom += indicatorHeight
            bottom += context.resources.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_bottom_additional)
            defaultMapContent.setPadding(
                defaultMapContent.paddingLeft + left,
                defaultMapContent.paddingTop + top,
                defaultMapContent.paddingRight + right,
                defaultMapContent.paddingBottom + bottom
            )
            // The stub is swapped by hand at its own index and with its own layout params, so the
            // new view keeps the stub's place among its siblings.
            val parent = stub.parent as ViewGroup
            val stubIndex = parent.indexOfChild(stub)
            parent.removeView(stub)
            parent.addView(defaultMapContent, stubIndex, stub.layoutParams)
        }

        // This runs after the stub swap because the button lives inside the default map content.
        resumeButton = defaultMapContent!!.findViewById(R.id.button_nav_resume)
        swipePager = findViewById(R.id.navigation_swipe)
    }

    /**
     * The button is updated at once, while the MapContentRunnable work is posted to run later on
     * the view's message queue.
     */
    override fun updateControls() {
        updateResumeButton()
        post(MapContentRunnable(2, this))
    }

    override fun scheduleRefresh() {
        post(NavigateMapRefreshRunnable(this))
    }

    /**
     * Order matters here. The inner default content is bound first, then the fields are stored,
     * and only then does setupPager run, because it needs fragmentManager and lifecycleOwner.
     */
    override fun bind(
        lifecycleOwner: LifecycleHost,
        fragmentManager: FragmentManager,
        mapViewModel: MapViewModel,
        screenNavigator: ScreenNavigator
    ) {

        defaultMapContent?.bind(lifecycleOwner, fragmentManager, mapViewModel, screenNavigator)
        this.fragmentManager = fragmentManager
        this.mapViewModel = mapViewModel
        this.lifecycleOwner = lifecycleOwner

        setupPager()
    }

    /**
     * Returns 0 when there is no session or its section is not today. Otherwise returns the first
     * card whose inclusive range from rangeStart to rangeEnd holds tripTime, or -1 if none does.
     * Example: ranges 0..10 and 10..20 with time 10 give 0, because the first match wins.
     */
    fun findCurrentCardIndex(): Int {
        val navigationSession = navigationSession ?: return 0
        if (!navigationSession.isSectionToday) {
            return 0
        }
        val time = navigationSession.tripTime

        val cardList = cardAdapter!!.cards
        for (i in cardList.indices) {
            val card = cardList[i]
            val startTime = card.rangeStart()
            val endTime = card.rangeEnd()
            if (time in startTime..endTime) {
                return i
            }
        }

        return -1
    }

    /**
     * Nothing happens when navigation is disabled, no adapter exists, no session is set, or a
     * resume is pending after a swipe pause.
     */
    fun syncPagerToCard() {
        if (!isNavigationEnabled || cardAdapter == null) {
            return
        }

        navigationSession?.let {
            if (!it.resumePending) {
                val cardIndex = findCurrentCardIndex()
                if (cardIndex != swipePager.currentItem) {
                    // Marks the page change as programmatic, so onPageSelected does not treat it
                    // as a user swipe and pause navigation. onPageSelected then zooms and clears
                    // the flag.
                    pageChangeListener!!.isSettling = true
                    swipePager.setCurrentItem(cardIndex)
                } else {
                    // When the pager already shows the card, no page-selected callback fires, so
                    // the map is zoomed here directly.
                    zoomToCard(cardIndex)
                }
            }
        }
    }

    /**
     * Does nothing without a fragment manager. Each call creates a new adapter, tab mediator and
     * arrow listeners, but the page callback is registered only once, so repeated calls do not
     * stack callbacks.
     */
    fun setupPager() {
        val fm = fragmentManager ?: return
        val adapter = CardAdapter(fm, lifecycleOwner).apply {
            cardAdapter = this
        }
        swipePager.adapter = adapter

        if (pageChangeListener == null) {
            pageChangeListener = CardPageChangeListener().apply {
                swipePager.registerOnPageChangeCallback(this)
            }
        }

        TabLayoutMediator(
            findViewById<TabLayout>(R.id.navigation_page_indicator),
            swipePager,
            true,
            PageIndicatorTabStrategy()
        ).attach()

        findViewById<View>(R.id.navigation_page_backward).setOnClickListener(PageBackwardClickListener(0, this))

        findViewById<View>(R.id.navigation_page_forward).setOnClickListener(PageForwardClickListener(0, this))

        // Whether or not cards are waiting, the pager is synced to the current card afterwards.
        cards?.let {
            adapter.cards = it
            adapter.notifyDataSetChanged()
            syncPagerToCard()
        } ?: syncPagerToCard()
    }

    /**
     * Clears any map selection first. Card 0 always zooms to the trip departure at zoom 16
     * whatever its own section is, and so does any card with a negative section index. Other cards
     * zoom to fit their section.
     */
    fun zoomToCard(cardIndex: Int) {
        mapViewModel.select(null)
        val cardList = cardAdapter!!.cards
        val sectionIndex = if (cardIndex == 0) -1 else cardList[cardIndex].sectionIndex
        if (sectionIndex < 0) {
            // zoom to the departure of the trip
            if (trip != null) {
                mapViewModel.zoomTo(
                    ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBearingValue(0f)
                        .setTiltValue(0f)
                        .setZoomValue(16f)
                        .setBoundsValue(LocationCoordinates.toGeoPoint(trip!!.getDeparture().location))
                )
            }
        } else {
            trip?.let { connection ->
                val section = connection.getSection(sectionIndex)
                val points: MutableList<GeoPoint> = ArrayList()
                val shapePoints = section.shape.points
                // Without a shape, the two stations still give bounds, so the zoom has points to
                // fit.
                if (shapePoints.isEmpty()) {
                    // section has no shape, use stations instead
                    points.add(LocationCoordinates.toGeoPoint(section.getDeparture().location))
                    points.add(LocationCoordinates.toGeoPoint(section.getArrival().location))
                } else {
                    points.addAll(shapePoints)
                }
                mapViewModel.zoomTo(
                    ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBearingValue(0f)
                        .setTiltValue(0f)
                        .setZoomValue(null)
                        .setBoundsValue(*points.toTypedArray())
                )
            }
        }
    }

    /**
     * Hidden when there is no session or the view is busy. Otherwise the button is shown and
     * re-enabled, which undoes the disabling done in ResumeButtonListener. It reads start before
     * the session starts, resume while started but not navigating, and stop while navigating.
     */
    fun updateResumeButton() {
        val session = this.navigationSession

        if (session == null || isBusy) {
            resumeButton.visibility = GONE
            return
        }

        resumeButton.visibility = VISIBLE
        resumeButton.isEnabled = true

        if (!session.started) {
            resumeButton.setText(R.string.haf_navigate_start)
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.haf_ic_navigate_start,
                0, 0, 0
            )
        } else if (!session.navigating) {
            resumeButton.setText(R.string.haf_navigate_resume)
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.haf_ic_navigate_continue,
                0, 0, 0
            )
        } else {
            resumeButton.setText(R.string.haf_navigate_stop)
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.haf_ic_navigate_stop,
                0, 0, 0
            )
        }
    }

    /**
     * Re-adds the handler as a session listener only after bind has set mapViewModel.
     * onDetachedFromWindow removes it without that check.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isNavigationEnabled && this::mapViewModel.isInitialized) {
            val handler = navigationEventHandler
            if (null != handler) {
                handler.session.addListener(handler)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isNavigationEnabled) {
            val handler = navigationEventHandler
            if (null != handler) {
                handler.session.removeListener(handler)
            }
        }
    }

    override fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        super.setHasLiveMapButtons(hasLiveMapButtons)

        // The flag is also passed on to the inner default content.
        defaultMapContent!!.setHasLiveMapButtons(hasLiveMapButtons)
    }

    /**
     * Creates one fragment per card, chosen by card type. ConnectionCard, GuidanceCard and
     * StepFreeCard each map to their own fragment, and any other type throws
     * IllegalArgumentException. Each fragment receives only the card's position under the
     * CARD_INDEX argument key, not the card itself.
     */
    class CardAdapter(manager: FragmentManager, lifecycleOwner: LifecycleHost) :
        FragmentStateAdapter(manager, lifecycleOwner.lifecycle) {
        /**
         * Replaced as a whole, so the caller must call notifyDataSetChanged afterwards, as
         * setupPager does.
         */
        var cards: List<NavigationCard> = emptyList()

        override fun createFragment(pos: Int): Fragment {
            val card = cards[pos]

            if (card is ConnectionCard) {
                val fragment: Fragment = NavigateCardFragment()
                val bundle = Bundle()
                bundle.putInt("de.talnolor.arguments.CARD_INDEX", pos)
                fragment.arguments = bundle
                return fragment
            }
            if (card is GuidanceCard) {
                val fragment: Fragment = NavigateWalkCard()
                val bundle = Bundle()
                bundle.putInt("de.talnolor.arguments.CARD_INDEX", pos)
                fragment.arguments = bundle
                return fragment
            }
            if (card !is StepFreeCard) {
                throw IllegalArgumentException("Unknown viewModel " + card.javaClass)
            }
            val fragment: Fragment = NavigateSwipeCard()
            val bundle = Bundle()
            bundle.putInt("de.talnolor.arguments.CARD_INDEX", pos)
            fragment.arguments = bundle
            return fragment
        }

        override fun getItemCount(): Int {
            return cards.size
        }
    }

    /**
     * Each tap disables the button before acting, so repeat taps are ignored until
     * updateResumeButton re-enables it. A pending resume is checked first: it zooms to the shown
     * card, resumes and re-syncs the pager. A started session asks for confirmation before
     * stopping. Otherwise navigation begins with trip and tripOptions, unless trip is null or
     * NavigationUtils blocks it.
     */
    inner class ResumeButtonListener(session: NavigationManager) : View.OnClickListener {
        val session: NavigationManager = session

        override fun onClick(v: View) {
            val s = session
            if (s.resumePending) {
                Webbug.trackEvent("navigation-resumed")
                zoomToCard(swipePager.currentItem)
                resumeButton.isEnabled = false
                s.resumeNavigation()
                syncPagerToCard()
            } else if (s.started) {
                val confirmationCallback = object : NavigationUtils.ConfirmationCallback {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        Webbug.trackEvent("navigation-stopped")
                        resumeButton.isEnabled = false
                        s.stopNavigation(true)
                    }
                }
                NavigationUtils.showStopConfirmation(context, false, confirmationCallback)
            } else {
                val trip = this@NavigateMapContent.trip
                if (trip == null || NavigationUtils.isNavigationBlocked(trip)) {
                    return
                }
                Webbug.trackEvent("navigation-started")
                resumeButton.isEnabled = false
                s.beginNavigation(trip, tripOptions)
            }
        }
    }

    /**
     * Passes session callbacks on to this view. It is added and removed as a listener when the
     * view is attached to and detached from the window.
     */
    inner class NavigationEventHandler(session: NavigationManager) : NavigationListener {
        val session: NavigationManager = session

        /**
         * The removed and added counts are ignored; the pager is simply re-synced.
         */
        override fun onCardsChanged(removedCount: Int, addedCount: Int) {
            syncPagerToCard()
        }

        /**
         * Every event refreshes the button and is reported as handled.
         */
        override fun onNavigationEvent(event: NavigationEvent): Boolean {
            when (event) {
                NavigationEvent.CONNECTION_CHANGED -> {
                    // Keeps the view's trip and options in step with the session, so a later start
                    // through the button uses them.
                    trip = session.connection
                    tripOptions = session.settings
                }

                NavigationEvent.PROGRESS -> syncPagerToCard()
                else -> {}
            }
            updateResumeButton()

            return true
        }
    }

    /**
     * Tracks whether a page change came from a user swipe. isUserScrolling turns true on a
     * DRAGGING-to-SETTLING transition and false on SETTLING-to-IDLE. isSettling is set by
     * syncPagerToCard for programmatic changes and cleared after each selection.
     */
    inner class CardPageChangeListener : ViewPager2.OnPageChangeCallback() {

        var lastState: Int = 0
        var isUserScrolling: Boolean = false
        var isSettling: Boolean = false

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * A user swipe during navigation pauses it while holding the session lock. pauseCalled is
         * reset, and onPauseNavigation must set it again, or else navigation is stopped and
         * NavigationLifecycleException is thrown. On success, resumePending is set, navigating is
         * cleared, and PAUSED is posted to every listener on the UI thread while the listener list
         * is locked. Every selection then zooms to the new card and clears isSettling.
         */
        override fun onPageSelected(pos: Int) {
            if (!isSettling && isUserScrolling && isNavigationEnabled) {
                val session = navigationSession
                if (session != null) {
                    // a page swiped by the user pauses a running navigation
                    synchronized(session) {
                        if (session.navigating) {
                            session.pauseCalled = false
                            session.onPauseNavigation()
                            val s = session
                            if (!s.pauseCalled) {
                                s.stopNavigation(false)
                                throw NavigationManager.NavigationLifecycleException("super.onPauseNavigation() wurde nicht aufgerufen!")
                            }
                            s.resumePending = true
                            s.navigating = false
                            synchronized(s.listeners) {
                                for (listener in s.listeners) {
                                    AppUtils.runOnUiThread(NavigationListenerRunnable(NavigationEvent.PAUSED, listener))
                                }
                            }
                        }
                    }
                }
            }
            if (isUserScrolling) {
                Webbug.trackEvent("navigation-card-swiped")
            }
            zoomToCard(pos)
            isSettling = false
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Example: state 1 (DRAGGING) followed by 2 (SETTLING) marks a user scroll, and 2
            // followed by 0 (IDLE) ends it. A drag released straight to IDLE leaves the flag
            // unchanged.
            if (lastState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
                isUserScrolling = true
            } else if (lastState == ViewPager2.SCROLL_STATE_SETTLING && state == ViewPager2.SCROLL_STATE_IDLE) {
                isUserScrolling = false
            }
            lastState = state
        }
    }

    companion object {
        const val initialMode = 0
    }
}
