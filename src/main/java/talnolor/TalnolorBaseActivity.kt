/*
 * Hosts the app's navigation shell: an abstract activity that boots the app through a startup task
 * queue, builds the drawer and toolbar layout, and routes incoming intents to screens. onCreate
 * and onNewIntent lead into startApp or handleIntent. handleIntent decodes the intent's action,
 * data URI or extras and pushes screens through one lazily created BackstackScreenNavigation,
 * while showStack makes sure setupMainLayout has run first. Shared state such as intentPending,
 * contentInitialized and the drawer and menu providers gates repeated work across these calls.
 * onStart binds the location service and, optionally, the navigation service, and onStop releases
 * them again.
 */
package talnolor

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import de.talnolor.android.R
import de.talnolor.app.TalnolorApplication
import de.talnolor.app.LocaleUtils
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.app.menu.actions.ShowMyTrainMenuAction
import de.talnolor.app.menu.actions.ShowTicketsMenuAction
import de.talnolor.app.menu.actions.ShowTripPlannerMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.More
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StackNavigationAction
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TrafficNews
import de.talnolor.data.IntentExtras
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.navigation.NavigationService
import de.talnolor.navigation.view.NavigationBannerView
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tooltip.TooltipManager
import de.talnolor.tracking.ExternalTracker
import de.talnolor.tracking.ExternalUsageTracker
import de.talnolor.tracking.Webbug
import de.talnolor.ui.history.listener.SmartLocationClickListener
import de.talnolor.ui.utils.setDarkmodeIfAvailable
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.MessagingUtils
import de.talnolor.utils.extension.DateTimeExt
import de.talnolor.utils.isScreenConfiguredInMoreScreen
import de.talnolor.utils.wrapInCameraPermission
import java.time.ZonedDateTime
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.system.exitProcess

/**
 * Base class for all available activities. Contains UI-Actions for Layouts and Startup.
 */
abstract class TalnolorBaseActivity : BaseActivity(), HomeModelProvider, IntentHandlerHost, TooltipHost {

    /**
     * Set when handleIntent finds nothing to do for the current intent; while true, later
     * handleIntent calls return false at once. onCreate and onNewIntent reset it, so a new intent
     * is examined again.
     */
    var intentPending = false
    var locationService: LocationService? = null
    /**
     * Token returned by locationService.bind() in onStart and handed back to release() in onStop.
     */
    var locationBinding = 0
    /**
     * Filled by NavigationServiceConnection once the navigation service binds; setupMainLayout
     * hands it to the banner if the manager already exists when the layout is built.
     */
    var navigationManager: NavigationManager? = null
    /**
     * Non-null only between the bindService call in onStart and the unbind in onStop, which uses
     * null to tell whether there is anything to unbind.
     */
    var serviceConnection: NavigationServiceConnection? = null
    var navigationMenuView: View? = null

    /**
     * Read by onPrepareOptionsMenu; the ticket action is added only when both this and the
     * SHOW_CURRENT_TICKETS_ACTION config flag are true.
     */
    var showTickets = false
    /**
     * Last orientation seen; onConfigurationChanged compares against it to detect a real rotation.
     */
    var orientation = 0
    /**
     * Created lazily by getNavigation; other code reaches it through that method, so it is
     * non-null after the first call.
     */
    var navigationStack: BackstackScreenNavigation? = null
    var navigationBanner: NavigationBannerView? = null
    /**
     * Created once in setupMainLayout; while null, back handling, menu selection and
     * updateDrawerEnabled skip their drawer logic.
     */
    var drawerManager: NavigationDrawerManager? = null
    var drawerMenuProvider: NavigationMenuProvider? = null
    var bottomMenuProvider: NavigationMenuProvider? = null
    /**
     * Custom intent handlers keyed by intent action. handleIntent consults this map before any
     * built-in handling, so an entry overrides the built-in branch for that action. In this class
     * only ACTION_VIEW is written, via registerViewIntentHandler.
     */
    val actionHandlers = HashMap<String?, Any>()
    /**
     * Guards startApp against a second run and is cleared in onDestroy; onNewIntent also uses it
     * to choose between starting up and handling the intent.
     */
    val created = AtomicBoolean(false)
    var resumed = false
    /**
     * True while a startup queue launched by startApp is in progress, so another startApp call in
     * the meantime returns early.
     */
    var startupRunning = false
    /**
     * Menu actions added in the latest onPrepareOptionsMenu; onOptionsItemSelected looks the
     * selected item up in this same list.
     */
    val menuActions = mutableListOf<Any?>()

    /**
     * Frame holding the main content view. It is null until the first setupMainLayout call, which
     * uses null to decide whether the drawer layout still has to be inflated.
     */
    var contentFrame: ViewGroup? = null
    /**
     * Cleared at the end of startApp; while false, onBackPressed ignores the back key unless the
     * drawer is open.
     */
    var backPressAllowed = true
    var pendingRestart = false
    var toast: Toast? = null

    val cameraPermissionLauncher =
        wrapInCameraPermission(this, ActivityResultContracts.RequestMultiplePermissions(), CameraPermissionCallback(this))

    /**
     * True once setupMainLayout has run for the current orientation; showStack checks it, and a
     * rotation resets it so the content view is rebuilt.
     */
    var contentInitialized = false

    /**
     * Returns null when TOOLTIPS_ENABLED is off, so no tooltips are shown; otherwise builds a
     * manager from four parallel array resources.
     */
    final override fun createTooltipManager(window: Window): TooltipManager? {
        if (!MainConfig.instance.getBoolean("TOOLTIPS_ENABLED", false)) {
            return null
        }
        return TooltipManager(
            window,
            TooltipResources(
                R.array.haf_tooltips_keys, R.array.haf_tooltips_texts, R.array.haf_tooltips_count_limit,
                R.array.haf_tooltip_side_drawer_items_to_highlight
            )
        )
    }

    /**
     * Forwards to super only when the title actually changes. A null current title is compared as
     * an empty string, so setting "" on an untitled activity is skipped, while setting null still
     * forwards.
     */
    final override fun setTitle(title: CharSequence?) {
        if (title != TalnolorTextUtils.nullToEmpty(getTitle())) {
            super.setTitle(title)
        }
    }

    /**
     * Wraps the base context with the configured locale before the activity reads any resources,
     * so every later string lookup uses that locale.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleUtils.setupLocale(base))
    }

    /**
     * Order matters here: the task description is set before super.onCreate, startup is kicked off
     * before the splash layout is shown, and services, messaging and rotation settings are wired
     * afterwards. The intent is not handled here; intentPending is reset so a later handleIntent
     * call can pick it up.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {
        val appName = getString(R.string.haf_app_name)
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.haf_icon)
        val actionBarBackground = ContextCompat.getColor(this, R.color.haf_actionbar_background)
        // The recents entry uses the app name, the app icon and the action bar colour.
        setTaskDescription(ActivityManager.TaskDescription(appName, icon, actionBarBackground))

        super.onCreate(savedInstanceState)
        ActivitySetup.apply(this)
        startApp(savedInstanceState)
        // Cleared after startApp so the launching intent is examined fresh, even if it was marked
        // pending before.
        intentPending = false
        var showSplash = MainConfig.instance.getBoolean("SHOW_SPLASH", false)
        // A launch asking for a stop selection skips the splash screen regardless of SHOW_SPLASH.
        if (intent != null && intent.action != null && intent.action == "de.talnolor.android.ACTION_GET_STOP") {
            showSplash = false
        }
        if (showSplash) {
            setContentView(R.layout.haf_talnolor_start)
            window.statusBarColor = ContextCompat.getColor(this, R.color.haf_splash_statusbar)
        }
        // Picks one of two theme overlays; applyStyle with force=true lets it override attributes
        // already set by the base theme.
        val menuStyle = if (MainConfig.instance.getBoolean("PERL_POSITION_START", true)) {
            R.style.HaConTheme_PerlStart
        } else {
            R.style.HaConTheme_PerlAfterTime
        }
        theme.applyStyle(menuStyle, true)
        // Fills three system properties, one from the device model and two with fixed values, for
        // code that reads them under these keys.
        System.setProperty("microedition.platform", Build.MODEL)
        System.setProperty("microedition.pim.version", "1.0")
        System.setProperty("microedition.configuration", "1.1")
        orientation = resources.configuration.orientation
        // Back key handling also goes through this dispatcher callback, in addition to the
        // onBackPressed override below.
        onBackPressedDispatcher.addCallback(BaseActivityBackPressedCallback(this))


        val viewNavigation = getNavigation()

        // Tariff messages get a listener that can navigate through the same view navigation used
        // for every screen.
        MessagingUtils.MessagingTariffHandler.init(
            this,
            TariffMessageListener(this, viewNavigation)
        )

        AppUtils.configureRotation(this)

        locationService = LocationServiceFactory.getLocationService(this)

        // Resets the shared line selection for each newly created activity.
        LineSelectionState.current = null

        // Registers the quick tool containers now; setupMainLayout registers them again after it
        // inflates the layout that holds them.
        QuickToolsContainers.setContainers(
            findViewById<ViewGroup>(R.id.trm_main_container_top),
            findViewById<ViewGroup>(R.id.trm_main_container_bottom)
        )
        // With dynamic shortcuts enabled, shortcuts are refreshed whenever the quick-access
        // location history changes, for as long as the shortcut manager's lifecycle owner is
        // active.
        if (MainConfig.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            val shortcutManager = DynamicShortcutManager(this)
            val liveItems = History.getQuickAccessLocationHistory().liveItems
            val refresher = ShortcutRefresher(shortcutManager)
            liveItems.observe(shortcutManager.lifecycleOwner, DynamicShortcutManager.HistoryObserver(refresher))
        }
    }

    /**
     * Resets both startup flags so that a recreated activity can run startApp again.
     */
    final override fun onDestroy() {
        created.set(false)
        startupRunning = false
        super.onDestroy()
    }

    final override fun registerViewIntentHandler(handler: ViewIntentHandler) {
        // Registering again replaces the previous ACTION_VIEW handler, because there is one slot
        // per action.
        actionHandlers[Intent.ACTION_VIEW] = handler
    }

    final override fun unregisterViewIntentHandler() {
        actionHandlers.remove(Intent.ACTION_VIEW)
    }

    /**
     * The hardware menu key opens the options menu when an action bar exists; other keys fall
     * through to super.
     */
    final override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_MENU && supportActionBar != null) {
            openOptionsMenu()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Stores the new intent so handleIntent, which reads getIntent, sees it. If startup never
     * completed, startApp runs with a null bundle, which counts as a fresh start; otherwise the
     * intent is handled right away.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intentPending = false

        if (!created.get()) {
            startApp(null)
        } else {
            handleIntent()
        }
    }

    final override fun getViewNavigation(): ViewNavigation = getNavigation()

    /**
     * Lazily builds the single backstack navigation, hosted in content_field_view1, with one
     * default interceptor and a refresher listener bound to this activity. Lazy creation lets
     * onCreate and intent handling call it before setupMainLayout has inflated anything.
     */
    fun getNavigation(): ViewNavigation {
        if (navigationStack == null) {
            val containerId = R.id.content_field_view1
            val interceptors = arrayListOf<NavigationInterceptor>(DefaultNavigationInterceptor())
            val listeners = Collections.singletonList(NavigationRefresher(this))
            navigationStack = BackstackScreenNavigation(this, containerId, interceptors, listeners)
        }
        return navigationStack!!
    }

    /**
     * An open drawer is closed first; otherwise back reaches super only while backPressAllowed is
     * set.
     */
    final override fun onBackPressed() {
        if (drawerManager != null && drawerManager!!.isDrawerOpen) {
            drawerManager!!.closeDrawer()
        } else if (backPressAllowed) {
            super.onBackPressed()
        }
    }

    /**
     * Only a change of orientation marks the content as stale; the next showStack then calls
     * setupMainLayout again and re-inflates the main view for the new orientation.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerManager?.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation
        if (newOrientation != orientation) {
            orientation = newOrientation
            contentInitialized = false
            updateActionBarTitle()
        }
    }

    /**
     * Returns true when the intent was consumed. Checks run in a fixed order: registered custom
     * handlers, the stack and quit actions, the data URI (geo, inter-app scheme, other deep
     * links), a chain of known actions, and finally extras describing a search request. Unmatched
     * cases set intentPending and return false, which blocks further calls until a new intent
     * arrives. Several branches strip the data, action or extras they used, so the same intent is
     * not acted on twice.
     */
    open fun handleIntent(): Boolean {
        val intent = intent
        // Without an action there is nothing to do, and an intent already marked pending is not
        // processed again.
        if (intent == null || intent.action == null || intentPending) {
            return false
        }

        // The drawer provider may come from this intent, so it is resolved before any branch can
        // show a stack.
        initDrawerMenu()

        // An optional tracker sent with the intent replaces the global tracker's external tracker;
        // the assignment is synchronized on the tracker instance.
        val externalTracker = intent.getParcelableExtra<ExternalTracker>("de.talnolor.tracking.tracker")
        if (externalTracker != null) {
            val tracker = ExternalUsageTracker.getInstance()
            synchronized(tracker) { tracker.externalTracker = externalTracker }
        }
        val action = intent.action!!
        val data = intent.data

        // find custom handler and execute it if defined
        val customHandler = actionHandlers[action] as IntentActionHandler?
        if (customHandler != null) {
            customHandler.handle(intent)
            return true
        }

        // The tag resolves to a navigation action, and an unknown tag still counts as handled.
        // Stack actions replace the current stack after the extra is removed; other actions are
        // simply executed.
        if ("ACTION_SHOW_STACK" == action) {
            if (intent.hasExtra("EXTRA_STACK")) {
                val action =
                    NavigationActionProvider.getActionByTag(intent.getStringExtra("EXTRA_STACK"))
                        ?: return true

                if (action is StackNavigationAction) {
                    intent.removeExtra("EXTRA_STACK")
                    (getNavigation() as BackstackScreenNavigation).setStack(action)
                } else {
                    action.execute(this)
                }
            } else if (AppUtils.isDebug()) {
                Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! $intent")
            }
            return true
        }

        // With ExitApp set the whole process ends; otherwise only this activity finishes.
        if (DBMTX_INTENT_ACTION_QUIT == action) {
            if (intent.getBooleanExtra("ExitApp", false)) {
                exitProcess(0)
            } else {
                finish()
            }
            return true
        }

        if (data != null) {
            // A geo URI becomes a trip from the current position to the given point; any other
            // scheme falls through to the link handlers below.
            if (data.scheme == "geo") {
                val uri = data.schemeSpecificPart.replace('\n', ' ')

                var location: Location.Builder? = null
                // Matches "lat,lng" with an optional ?q= or ?z= suffix. Example:
                // "52.5,13.4?q=Main+Square" gives group 1 "52.5", group 7 "13.4", group 13 "q" and
                // group 14 "Main+Square", which becomes "Main Square" below.
                val matcher = Pattern.compile("((-)?(\\d)+(\\.)?(\\d)*)(\\s*,\\s*)((-)?(\\d)+(\\.)?(\\d)*)(\\?([qz])=(.*))?").matcher(
                    uri
                )
                if (matcher.find()) {
                    val latText = matcher.group(1)
                    val lngText = matcher.group(7)
                    if (latText != null && lngText != null) {
                        try {
                            val lat = latText.toFloat()
                            val lng = lngText.toFloat()
                            // Coordinates are stored as integer micro-degrees by truncation. Float
                            // rounding shows here: 13.4f times 1E6 is about 13399999.6, so lngE6
                            // becomes 13399999, while 52.5 gives exactly 52500000.
                            val latE6 = (lat * 1E6).toInt()
                            val lngE6 = (lng * 1E6).toInt()
                            val parameterType = matcher.group(13)
                            // Any suffix other than q, including z or no suffix at all, gets a
                            // generated name of the target label plus the current date and time,
                            // and the point is typed as a POI.
                            if ((parameterType == null) || (parameterType != "q")) {
                                // no "q" (query) parameter -> generate a name from the current date and time
                                val now = ZonedDateTime.now()
                                val name =
                                    getString(R.string.haf_nav_target) + " " + DateTimeExt.getDateString(
                                        now,
                                        this
                                    ) + " " + DateTimeExt.getTimeString(now, this)
                                location = Location.Builder(name, LocationType.POI)
                                location.geoPoint = GeoPoint(latE6, lngE6)
                            } else {
                                // "q" (query) parameter -> use the encoded location name
                                val name = matcher.group(14)?.replace('+', ' ')
                                // With a q suffix, group 14 has always matched, possibly as an
                                // empty string, and that text becomes the location name.
                                if (name != null) {
                                    location = Location.Builder(name)
                                    location.geoPoint = GeoPoint(latE6, lngE6)
                                }
                            }
                        } catch (ignored: NumberFormatException) {
                        }
                    }
                }

                // A parsed point is marked external and opens a connection search from the current
                // position, with a newly created Timestamp2 as the request time.
                if (location != null) {
                    location.external = true

                    val start = Location.Builder().apply { type = LocationType.CURRENT_POS }.build()
                    val request = ScreenRequest.Builder()
                    request.connectionRequest = TripRequest(start, location.build(), Timestamp2())
                    request.show(getNavigation())
                }
                // clear the handled geo data from the intent
                intent.data = null
                // Returns false when no point could be parsed, even though the data has already
                // been cleared.
                return location != null
            }

            val viewNavigation = getNavigation()
            // URIs in the app's own inter-app scheme go to InterAppLinkHandler; every other scheme
            // is handled as a deep link, and the handler's result is returned.
            val navigator = if (data.scheme == resources.getString(R.string.haf_inter_app_scheme))
                InterAppLinkHandler(this, viewNavigation, data)
            else
                de.talnolor.android.DeepLinkHandler(this, viewNavigation, data)
            return navigator.handle()
        } else if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE" == action) {
            // The NAVIGATE action only reports whether a tag extra is present; it shows nothing
            // itself.
            return intent.extras!!.getString("tag") != null
        } else if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE == action) {
            // The result is preset to canceled with the widget id, so leaving the settings screen
            // without saving reports a cancel to the widget host. The action is nulled so the
            // intent is not handled again.
            val extras = intent.extras
            val id = extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            setResult(RESULT_CANCELED, resultValue)
            intent.action = null
            // Id 0 is the default when the extra is missing, so the activity finishes at once.
            if (id == 0) {
                finish()
            } else {
                // The widget settings screen gets the original setup intent, the widget id and the
                // configured tab list, and opens under the Favorites stack.
                val widgetTabs = MainConfig.instance.getStringArray("WIDGET_TABS", "STATIONTABLE:CONNECTION")
                val fragment: Fragment = WidgetSettingsFragment()
                val arguments = Bundle()
                arguments.putParcelable("ARG_SETUP_INTENT", intent)
                arguments.putInt("ARG_WIDGET_ID", id)
                arguments.putStringArray("ARG_WIDGET_TABS", widgetTabs)
                fragment.arguments = arguments
                (getNavigation() as BackstackScreenNavigation).showView(
                    fragment,
                    Favorites,
                    12
                )
            }
            return true
        } else if (action.startsWith("de.talnolor.notification.NotificationAction.")) {
            // The notification that fired this action is cancelled first; any failure is ignored
            // so the navigation still happens.
            val notificationId = intent.getIntExtra("notification_id", 0)
            try {
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                    notificationId
                )
            } catch (e: Exception) {
            }
            val sid = intent.getStringExtra(IntentExtras.INTENT_EXTRA_SID)
            when (action) {
                "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION" -> {
                    // Builds a two-level backstack: the news overview is shown first, then the
                    // feed for the subscription id is pushed on top of it with a different mode
                    // value.
                    val overview = NewsOverviewScreen()
                    (getNavigation() as BackstackScreenNavigation).showView(
                        overview,
                        News,
                        12
                    )
                    val feed: Fragment = NewsFeedScreen()
                    val arguments = Bundle()
                    arguments.putString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID", sid)
                    feed.arguments = arguments
                    (getNavigation() as BackstackScreenNavigation).showView(
                        feed, News,
                                7
                    )
                }

                "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION" ->
                    AppUtils.runOnUiThreadAndWait(ShowLineNotificationTask(this, sid))

                "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER",
                "de.talnolor.notification.NotificationAction.SHOW_ALTERNATIVES",
                "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES",
                "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" -> {
                    val push: Fragment = PushCenterMainScreen()
                    val args = Bundle()
                    args.putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", sid)
                    args.putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action", action)
                    push.arguments = args
                    // When Push lives inside the More screen, the More screen is shown first and
                    // the push center is pushed on it; otherwise the push center opens as its own
                    // stack.
                    if (isScreenConfiguredInMoreScreen(Push)) {
                        val navigation = getNavigation() as BackstackScreenNavigation
                        val moreScreen = MoreScreen.newInstance(MoreScreen.defaultEntries)
                        navigation.showView(moreScreen, More, 12)

                        (getNavigation() as BackstackScreenNavigation).showView(push, More, 7)
                    } else {
                        (getNavigation() as BackstackScreenNavigation).showView(
                            push,
                            Push,
                            12
                        )
                    }
                }

                else ->
                    return false
            }
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_CONNECTION" == action) {
            // When quick search is the default this returns false, which leaves the intent
            // pending.
            if (!MainConfig.instance.isQuickSearchByDefault()) {
                showStack(ConnectionSearch)
                return true
            }
            return false
        } else if ("de.talnolor.android.ACTION_SHOW_FAVORITES" == action) {
            showStack(Favorites)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_STATIONBOARD" == action) {
            showStack(StationTable)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_NEARBY" == action || "de.talnolor.android.ACTION_SHOW_MOBILITYMAP" == action) {
            showStack(MobilityMap)
            return true
        } else if ("trafficnews" == action) {
            showStack(TrafficNews)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_LIVEMAP" == action) {
            showStack(LiveMap)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_PUSH" == action) {
            // Same placement rule as the push notification branch, but here the More stack is
            // activated before the More screen and the push center are shown.
            if (isScreenConfiguredInMoreScreen(Push)) {
                showStack(More)

                val navigation = getNavigation() as BackstackScreenNavigation
                val moreScreen = MoreScreen.newInstance(MoreScreen.defaultEntries)
                navigation.showView(moreScreen, More, 12)

                val push = PushCenterMainScreen()
                (getNavigation() as BackstackScreenNavigation).showView(
                    push,
                    More, 7
                )
            } else {
                showStack(Push)
            }
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS" == action) {
            showStack(NetworkMaps)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_ONTIME" == action) {
            showStack(OnTime)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_SETTINGS" == action) {
            showStack(Settings)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_EVENTS" == action) {
            showStack(Events)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_HOMESCREEN" == action) {
            showStack(Home)
            return true
        } else if ("de.talnolor.android.action.SHOW_NAVIGATION" == action) {
            // Makes sure a stack exists, then pushes the navigation map unless it is already the
            // current screen, so repeated intents do not stack duplicate maps.
            if ((getNavigation() as BackstackScreenNavigation).currentStack == null) {
                showStack(getMainStack())
            }
            val currentScreen = (getNavigation() as BackstackScreenNavigation).currentScreen
            if (currentScreen !is NavigationMapScreen) {
                val viewNavigation = getNavigation()
                val navigationMapScreen: Fragment = NavigationMapScreen()
                // The map uses the "default" arguments and a dedicated view model scope; the
                // start/stop button is not hidden and the details action is not turned into a back
                // action.
                val arguments = MapScreen.createArguments("default")
                arguments.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
                arguments.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false)
                arguments.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
                navigationMapScreen.arguments = arguments
                (viewNavigation as BackstackScreenNavigation).showFragment(
                    navigationMapScreen,
                    7
                )
            }
            return true
        } else if ("de.talnolor.android.actions.TAKE_ME" == intent.action) {
            // Editor path: an empty trip request screen is shown first so that the editor opens on
            // top of it.
            if (intent.getBooleanExtra("de.talnolor.android.extras.OPEN_EDITOR", false)) {
                val request = ScreenRequest.Builder()
                request.connectionRequest = TripRequest(null, null, null)
                request.show(getNavigation())
                TakeMeThereEditor.open(
                    this,
                    supportFragmentManager,
                    this,
                    getNavigation()
                )
            } else {
                // Apart from the empty candidate, the candidate is either the template item at the
                // given index or the quick-access history entry whose location identity key equals
                // the given key; no history match also gives the empty candidate.
                val smartLocation: SmartLocationCandidate

                if (intent.getBooleanExtra("de.talnolor.android.extras.TEMPLATE_INDEX", false)) {
                    smartLocation = SmartLocationCandidate.empty
                } else if(intent.hasExtra("de.talnolor.android.extras.TEMPLATE_INDEX")) {
                    val resourceIndex = intent.getIntExtra("de.talnolor.android.extras.TEMPLATE_INDEX", -1)
                    smartLocation = SmartLocationResourceProvider(this).templateItems[resourceIndex]
                } else {
                    val locationKey = intent.getStringExtra("de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY")
                    smartLocation = History.getQuickAccessLocationHistory()
                        .items.firstOrNull {
                            it.data.location.identityKey() == locationKey
                        }?.data ?: SmartLocationCandidate.empty
                }

                // A candidate without a location goes to the setup flow; otherwise it is handled
                // as if the user had tapped it. Both paths first show an empty screen request as
                // the base.
                if (smartLocation.location == null) {
                    ScreenRequest.Builder().show(getNavigation())
                    TakeMeThereSetup.showSetup(smartLocation, this)
                } else {
                    ScreenRequest.Builder().show(getNavigation())
                    val listener = SmartLocationClickListener(this, supportFragmentManager, this, getNavigation())
                    listener.onSmartLocationClick(null, smartLocation)
                }
            }
            return true
        } else if ("de.talnolor.actions.DEPARTURE_QR" == action) {
            cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA), null)
            navigationStack!!.setStack(StationTable)
        } else {
            val extras = intent.extras
            if (extras != null) {
                // The parsed request decides what is opened, together with the source value
                // checked below; a missing or unparsable request falls through to the
                // EmptyStartScreen check.
                val source = extras.getInt("de.talnolor.android.source")

                var request = RequestParams.parse(extras.getString("de.talnolor.android.requestdata"))
                if (request != null) {
                    if (extras.containsKey("de.talnolor.android.dynamicshortcut.type") && extras.containsKey(
                            "de.talnolor.android.dynamicshortcut.key"
                        )
                    ) {
                        // App was started from a dynamic shortcut, convert the received Bundle Data to actual data
                        val shortcutType =
                            ShortcutType.valueOf(extras.getString("de.talnolor.android.dynamicshortcut.type")!!)
                        // Shortcuts keep only the location from the stored request. A connection
                        // shortcut becomes a new trip from the current position to the stored
                        // target; a station-table shortcut becomes a new profile with the stored
                        // start and no destinations.
                        if (shortcutType == ShortcutType.CONNECTION || shortcutType == ShortcutType.TAKE_ME_THERE) {
                            val templateRequest = request as TripRequest
                            val connectionRequest = TripRequest(null, null, null)
                            request = connectionRequest
                            request.startLocation = LocationUtils.createCurrentPosition(this)
                            connectionRequest.targetLocation = templateRequest.targetLocation
                        } else if (shortcutType == ShortcutType.STATION_TABLE) {
                            val templateStationBoard = request as StboardProfile
                            val stationTableRequest = StboardProfile()
                            request = stationTableRequest
                            stationTableRequest.possibleDestinations = arrayOf()
                            request.startLocation = templateStationBoard.startLocation
                        }
                    }

                    // The time extra defaults to true, so unless the sender passes false, the
                    // request time is set to null.
                    if (intent.getBooleanExtra("de.talnolor.android.time", true)) {
                        request.setRequestTime(null)
                    }

                    // directSearch becomes the auto-start option of a connection search and is
                    // passed on to the station table navigator.
                    val directSearch = intent.getBooleanExtra("de.talnolor.android.search", false)
                    if (source == 2) { // start connection search
                        val search = ScreenRequest.Builder()
                        search.connectionRequest = request as TripRequest
                        search.options.setAutoStart(directSearch)
                        search.show(getNavigation())
                    } else if (source == 1) { // show stationboard
                        StationTableNavigator.showStationTable(
                            getNavigation(),
                            request as StboardProfile,
                            directSearch, false, false
                        )
                    }
                    // Removing the consumed extras keeps a re-delivered or re-handled intent from
                    // opening the same request again.
                    intent.removeExtra("de.talnolor.android.source")
                    intent.removeExtra("de.talnolor.android.requestdata")
                    intent.removeExtra("de.talnolor.android.time")
                    intent.removeExtra("de.talnolor.android.search")
                    intent.removeExtra("de.talnolor.android.dynamicshortcut.type")
                    intent.removeExtra("de.talnolor.android.dynamicshortcut.key")
                    return true
                } else if (extras.getBoolean("EmptyStartScreen", false)) {
                    // EmptyStartScreen opens a connection search with no start and no target.
                    val search = ScreenRequest.Builder()
                    search.connectionRequest = TripRequest(null, null, Timestamp2())
                    search.show(getNavigation())
                    return true
                }
            }
        }

        // Reached by every unhandled case; marks the intent so later calls skip it.
        intentPending = true
        return false
    }

    /**
     * Works in two phases. The first call, while contentFrame is null, inflates the drawer layout
     * and wires the toolbar, the insets and the navigation banner; every call then replaces the
     * content frame's first child with a freshly inflated main view. Menus, drawer and title are
     * set up only when an action bar exists and the drawer is closed, and their null checks keep
     * the providers from being built twice.
     */
    fun setupMainLayout() {
        contentInitialized = true

        if (contentFrame == null) {
            setContentView(R.layout.haf_nav_drawer)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            // Toolbar taps are detected by a touch listener with its own Handler and run
            // ToolbarTapAction.
            toolbar.setOnTouchListener( ToolbarTouchListener(
                toolbar,
                Handler(),
                ToolbarTapAction(this)
            ))

            var contentView: View = findViewById(R.id.drawer_layout)
            // Insets are handled on the drawer layout's parent rather than on the drawer layout
            // itself.
            contentView = contentView.parent as View

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
            window.statusBarColor = ContextCompat.getColor(this, R.color.haf_drawer_inset_foreground)
            // Content is drawn behind the system bars; the insets go to ToolbarInsetsListener,
            // which receives the toolbar, and requestApplyInsets at the end of this block triggers
            // a pass.
            ViewCompat.setOnApplyWindowInsetsListener(
                contentView,
                ToolbarInsetsListener(toolbar)
            )

            if (MainConfig.instance.getBoolean("USE_GRADIENT_TOOL_STATUS_BAR", false)) {
                toolbar.background = ContextCompat.getDrawable(this, R.drawable.haf_gradient_action_bar)
            }
            val banner = findViewById<NavigationBannerView>(R.id.navigation_banner)
            navigationBanner = banner
            val viewNavigation = getNavigation()
            // A banner that is not visible is explicitly set hidden, then connected to the view
            // navigation. If the navigation service has already bound, its manager is attached
            // now; otherwise NavigationServiceConnection attaches it later.
            if (!banner.bannerVisible) {
                banner.updateVisibility(false)
            }
            banner.viewNavigation = viewNavigation
            if (navigationManager != null) {
                navigationBanner!!.bindNavigationManager(navigationManager!!)
            }
            contentFrame = findViewById(R.id.content_frame)
            ViewCompat.requestApplyInsets(contentView)
        }

        // Only the first child is removed, so the frame keeps a single main view after the add
        // below.
        if (contentFrame!!.childCount > 0) {
            contentFrame!!.removeViewAt(0)
        }

        // Inflated with the frame as parent for layout params but not attached; the quick tool
        // containers are registered again, since this view may bring new instances.
        val mainView = layoutInflater.inflate(R.layout.haf_mainview_content, contentFrame, false) as ViewGroup
        QuickToolsContainers.setContainers(
            findViewById<ViewGroup>(R.id.trm_main_container_top),
            findViewById<ViewGroup>(R.id.trm_main_container_bottom)
        )

        contentFrame!!.addView(mainView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        val actionBar = supportActionBar
        if (actionBar != null && (drawerManager == null || !drawerManager!!.isDrawerOpen)) {
            contentFrame!!.postInvalidate()

            actionBar.show()

            initDrawerMenu()

            // Bottom navigation is built only while no provider exists, and USE_BOTTOM_NAVIGATION
            // off leaves it null, so the check repeats on the next call. The menu view is detached
            // from any old parent before being added, because a view can have only one parent.
            if (bottomMenuProvider == null && hasBottomNavigation()) {
                bottomMenuProvider = if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                    XmlBasedMenuFactory(
                        this,
                        "bottom"
                    ).createNavigationMenuProvider()
                } else {
                    null
                }

                if (bottomMenuProvider != null) {
                    val bottomContainer = findViewById<ViewGroup?>(R.id.main_container)
                    navigationMenuView = bottomMenuProvider!!.getNavigationMenu(this, null)
                    if (bottomContainer != null && navigationMenuView != null) {
                        if (navigationMenuView!!.parent is ViewGroup) {
                            (navigationMenuView!!.parent as ViewGroup).removeView(navigationMenuView)
                        }
                        bottomContainer.addView(navigationMenuView)
                    }
                }
            }

            // The drawer manager is created once and takes the provider resolved by initDrawerMenu
            // above. Without a drawer, the home button stays enabled but shows neither the up
            // arrow nor the home icon.
            if (MainConfig.instance.getBoolean("USE_NAVIGATION_DRAWER", true)) {
                if (drawerManager == null && hasNavigationDrawer()) {
                    // only create a new Drawer Manager if the Drawer hasn't already been initialized
                    drawerManager =
                        NavigationDrawerManager(this, getNavigation(), drawerMenuProvider)
                }

                if (hasNavigationDrawer()) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setHomeButtonEnabled(true)
                    actionBar.setDisplayShowHomeEnabled(false)
                }
            }

            if (MainConfig.instance.getBoolean("SHOW_CURRENT_TICKETS_ACTION", false)) {
                TicketAvailability(this).ticketsAvailable.observeForever(ActivityLiveDataObserver(
                    0,
                    this
                ))
            }

            updateActionBarTitle()
        }

        // Runs on every call, even when the action bar branch was skipped.
        updateToolbarVisibility()
    }

    /**
     * Resolves the drawer provider once, in this order: a Parcelable in the intent extras, the
     * application's external provider, then the XML-defined "drawer" menu. Later calls keep the
     * first result, even if a new intent carries another provider.
     */
    fun initDrawerMenu() {
        if (drawerMenuProvider != null) {
            return
        }

        var provider =
            intent.getParcelableExtra<Parcelable>("de.talnolor.app.menu.drawer") as NavigationMenuProvider?

        if (provider == null) {
            provider = TalnolorApplication.getExternalMenuProvider()
        }
        if (provider == null) {
            provider = XmlBasedMenuFactory(
                this,
                "drawer"
            ).createNavigationMenuProvider()
        }
        this.drawerMenuProvider = provider
    }

    /**
     * Starts the startup queue required to launch the app.
     */
    fun startApp(savedInstanceState: Bundle?) {
        // Runs at most once until onDestroy resets the flags; a call while startup is running or
        // after creation is ignored.
        if (created.get() || startupRunning) {
            return
        }

        startupRunning = true
        val config = StartupQueue(this, StartupCallback())
        // A null bundle means a fresh start rather than a restore; onNewIntent passes null for the
        // same reason.
        config.freshStart = savedInstanceState == null

        // set up the error reporter
        val activity = config.activity
        // Crash reporting is attached only when it is enabled in the config and the notification
        // permission is granted.
        if (MainConfig.instance.getBoolean("CRASH_REPORTER_ACTIVATED", false) &&
            AppUtils.hasPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            CrashReporter.instance.application = activity.application
        }

        // Check data version
        val persConfig = Storage.getMap("firststart")
        // Stored data from another data version is discarded: if the "firststart" map holds "3"
        // and the config says "4", all storage is cleared and "4" is stored. On a first run
        // nothing is stored yet, so nothing is cleared.
        val dataVersion = MainConfig.instance.getString("DATA_VERSION", "4")

        if (persConfig.get("DATA_VERSION") != null &&
            persConfig.get("DATA_VERSION") != dataVersion
        ) {
            Storage.clearAll()
        }
        persConfig.set("DATA_VERSION", dataVersion)

        // The first-start timestamp is written only when none exists, so later starts never
        // overwrite it.
        if (persConfig.get("TIMESTAMP_FIRSTSTART") == null) {
            persConfig.set("TIMESTAMP_FIRSTSTART", Timestamp2(0).getMillis().toString())
        }

        // check if app is started for the first time
        val fullApplicationVersion = persConfig.get("version")
        // A missing stored version means a first start; any different version sets versionChanged.
        // Both flags are passed into the tasks below.
        if (fullApplicationVersion == null || fullApplicationVersion != AppUtils.getAppVersionName(true)) {
            config.firstStart = fullApplicationVersion == null
            persConfig.set("version", AppUtils.getAppVersionName(true))
            config.versionChanged = true
        }

        // check for language changes
        val language = activity.getString(R.string.haf_config_language_key3)
        // A language change is detected through a string resource, which follows the locale set in
        // attachBaseContext.
        if (language != persConfig.get("LANGUAGE")) {
            config.languageChanged = true
            persConfig.set("LANGUAGE", language)
        }

        // Tasks are offered to the queue in this order, and several receive the flags computed
        // above; for example, the resource update task gets true on a version or language change.
        config.tasks.apply {
            offer(InitialSetupTask())
            offer(ConfigurationLoadTask())
            offer(MigrationTask())

            offer(TermsOfUseTask(config.firstStart))
            offer(PrivacyConsentTask())
            offer(ResourceUpdateTask(config.versionChanged || config.languageChanged))
            offer(OnboardingTask(config.firstStart))
            offer(RemoteConfigTask())
            offer(ShortcutSetupTask())
            offer(WelcomeScreenTask(config.firstStart))
            offer(UpdateNoticeTask(config.firstStart, config.versionChanged))
            offer(RatingPromptTask())
            offer(PushRegistrationTask())
            offer(RestoreStateTask(config.freshStart))
            offer(TrackingSetupTask())
            offer(DataCleanupTask())
            offer(AppStartCompleteTask())
        }
        // Post tasks are collected separately from the main queue and go to the runner with the
        // same config.
        config.postTasks.apply {
            add(UsageStatsTask())
            add(ChangelogTask(config.versionChanged))
            add(FeatureHintTask(config.versionChanged))
            add(TooltipResetTask())
            add(MessageCenterTask())
            add(PendingNotificationsTask())
            add(PushStartupTask(config.versionChanged))
            add(DeepLinkSetupTask())
            add(StartupFinishedTask())
        }

        // run the startup queue
        val scope = activity.lifecycleScope
        // The queue runs in the activity's lifecycle scope, so it is cancelled when the activity
        // is destroyed; the completion handler waits for the resumed state and receives the
        // startup job.
        val startupJob = scope.launch { StartupQueueRunner(config).run() }
        activity.lifecycleScope.launchWhenResumed { StartupCompletionHandler(startupJob, config).run() }

        // From here on, back is blocked while startup runs.
        backPressAllowed = false
    }

    /**
     * Updates the title for the current stack's tag and waits for the UI thread; nothing happens
     * before a stack is set.
     */
    fun updateActionBarTitle() {
        if ((getNavigation() as BackstackScreenNavigation).currentStack != null) {
            val tag = (getNavigation() as BackstackScreenNavigation).currentStack!!.tag
            AppUtils.runOnUiThreadAndWait(StackTitleUpdater(this, tag))
        }
    }

    /**
     * Rebuilds menuActions on every preparation. Default actions (tickets, my-train toggle,
     * tutorial, emergency) are added only for screens that allow them, followed by the screen's
     * own actions, and each addToMenu result is kept for onOptionsItemSelected.
     */
    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val actions = menuActions
        actions.clear()
        val screen = (getNavigation() as BackstackScreenNavigation).currentScreen

        if (screen is TalnolorView && screen.hasDefaultMenuActions()) {
            val showTicketAction = (MainConfig.instance
                .getBoolean("SHOW_CURRENT_TICKETS_ACTION", false) && showTickets)
            if (showTicketAction) {
                val action = ShowTicketsMenuAction(this)
                actions.add(action.addToMenu(menu))

                // The ticket action's item also gets a tooltip registered with the screen's
                // tooltip builder, if the screen has one.
                screen.tooltipBuilder?.addTooltip(action.tooltipKey, 2, null, action.itemId, null, 0, null)
            }

            if (MainConfig.instance.getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
                // On the my-train screen the toggle leads back to the trip planner; on any other
                // screen it opens my-train.
                val showMyTrain =
                    if (screen is MyTrainScreen) ShowTripPlannerMenuAction(this::getNavigation)
                    else ShowMyTrainMenuAction(MyTrainToggleCommand(this))

                actions.add(showMyTrain.addToMenu(menu))
            }

            // The tutorial entry needs TUTORIAL_ENABLED on and REMOVE_TUTORIAL_FROM_MENU
            // explicitly false, since that flag defaults to true; it is not shown as an action
            // button.
            if (MainConfig.instance.getBoolean("TUTORIAL_ENABLED", false) &&
                !MainConfig.instance.getBoolean("REMOVE_TUTORIAL_FROM_MENU", true)) {
                actions.add(
                        SimpleMenuAction(
                            ActivityMenuCommand(0, this), R.string.haf_nav_title_tutorial
                        )
                        .setTitleResId(R.string.haf_nav_title_tutorial)
                        .setPriority(15)
                            .setShowAsActionIfRoom(false)
                        .addToMenu(menu)
                )
            }

            if (MainConfig.instance.getBoolean("EMERGENCY_IN_MENU", false)) {
                actions.add(ShowEmergencyMenuAction(EmergencyCommand(this)).addToMenu(menu))
            }
        }
        if (screen is TalnolorView) {
            for (action in screen.menuActions) actions.add(action.addToMenu(menu))
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * If the DrawerLayout consumes the selection, the user is using the icon in the ActionBar (up). In this case, the Drawer will be opened or closed.
     * Otherwise the selected menu action or super.onOptionsItemSelected handles it.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerManager != null && drawerManager!!.onOptionsItemSelected(item)) {
            return true
        }

        // Home/up counts as back, yet the item still goes on to the action lookup below.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return MenuActionRunner.runSelectedAction(menuActions, item)
                || super.onOptionsItemSelected(item)
    }

    /**
     * Shows the given stack, setting up the main layout first if needed.
     */
    fun showStack(stack: StackNavigationAction) {
        // Sets up the layout on demand, so intents handled before the UI exists can still switch
        // stacks.
        if (!contentInitialized) {
            setupMainLayout()
        }
        (getNavigation() as BackstackScreenNavigation).setStack(stack)
    }

    /**
     * Subclasses can return false; setupMainLayout then creates no drawer manager and shows no up
     * arrow.
     */
    open fun hasNavigationDrawer(): Boolean {
        return true
    }

    /**
     * Subclasses can return false to skip building the bottom navigation menu.
     */
    open fun hasBottomNavigation(): Boolean {
        return true
    }

    /**
     * Update the visibility of the Toolbar based on the screen value of [BaseScreen.hidesAppBarOnShow].
     */
    fun updateToolbarVisibility() {
        // Does nothing before any screen is shown, and the toolbar lookup tolerates a layout
        // without one.
        val screen = (getNavigation() as BackstackScreenNavigation).currentScreen ?: return
        val toolBar = findViewById<View?>(R.id.toolbar)
        toolBar?.visibility = if (screen.hidesAppBarOnShow()) View.GONE else View.VISIBLE
    }

    /**
     * Example: at depth 2 the back button replaces the drawer; at depth 1, swiping opens the
     * drawer only if the screen supports the drawer and has no internal back states. Nothing
     * changes before both a stack and a drawer manager exist.
     */
    fun updateDrawerEnabled() {
        if ((getNavigation() as BackstackScreenNavigation).currentStack == null || drawerManager == null) {
            return
        }
        val screen = (getNavigation() as BackstackScreenNavigation).currentScreen
        val backstackSize = (getNavigation() as BackstackScreenNavigation).depth
        val showBackButton = backstackSize > 1
        if (drawerManager!!.isDrawerDisabled) {
            // Show Back-Button instead of Drawer
            val actionBar =
                supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(showBackButton)
        } else {
            val enableSwipe = !showBackButton && screen != null && screen.supportsNavigationDrawer() && !screen.hasInternalBackStates()
            drawerManager!!.setDrawerEnabled(enableSwipe)
        }
    }

    /**
     * Is triggered if the app was paused and comes back.
     */
    final override fun onStart() {
        // Each start of the activity is tracked before super.onStart runs.
        Webbug.trackEvent("app-brought-to-front")
        super.onStart()

        // update the title
        updateActionBarTitle()

        // bind to the navigation service
        if (MainConfig.instance.getNavigationType() == 2) {
            // The navigation service is bound only for navigation type 2, and the connection is
            // kept so onStop can unbind it.
            val connection = NavigationServiceConnection()
            serviceConnection = connection
            bindService(
                Intent(this, NavigationService::class.java),
                connection,
                BIND_AUTO_CREATE
            )
        }

        // start location service
        locationBinding = locationService!!.bind()
    }

    /**
     * resumed mirrors the resume state; on every return the drawer is refreshed and dark mode is
     * reapplied.
     */
    final override fun onResume() {
        resumed = true
        super.onResume()
        drawerManager?.forceUpdate()
        setDarkmodeIfAvailable()
    }

    final override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * Mirrors onStart: unbinds the navigation service, detaches the banner's listener from its
     * manager, and releases the location binding with the token saved in onStart.
     */
    final override fun onStop() {
        super.onStop()

        // unbind from navigation service
        if (serviceConnection != null) {
            unbindService(serviceConnection!!)
            serviceConnection = null
        }

        // unregister from the navigation banner
        if (navigationBanner != null) {
            val listener = navigationBanner!!.navigationListener
            if (listener != null) {
                navigationBanner!!.navigationManager?.removeListener(listener)
            }
            navigationBanner!!.navigationListener = null
        }

        // stop location service
        locationService!!.release(locationBinding)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Applies only when component 3 is enabled and the active stack, or the main stack when
        // none is set, has the tag "ticket_shop". A result matching both the ticket connector's
        // request code and its back-press result code finishes the activity.
        if (ComponentRegistry.isEnabled(3) &&
            "ticket_shop" == ((getNavigation() as BackstackScreenNavigation).currentStack ?: getMainStack()).tag) {
            val connector = ComponentRegistry.get(TicketEosConnector::class.java)

            if (connector != null &&
                requestCode == connector.requestCode &&
                resultCode == connector.backPressResultCode) {
                finish()
            }
        }
    }

    inner class StartupCallback : StartupListener

    /**
     * Accepts only the local binder and rejects any other type with an exception. The manager is
     * stored and bound to the banner if it exists; otherwise setupMainLayout binds it when the
     * banner is created.
     */
    inner class NavigationServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (service !is NavigationService.LocalBinder) {
                throw IllegalArgumentException("Unexpected binder " + service.javaClass.name)
            }
            val manager = service.navigationManager
            navigationManager = manager
            if (navigationBanner != null) {
                navigationBanner!!.bindNavigationManager(manager)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }


    /**
     * Main stack lookup is static, so it can be resolved without an activity instance.
     */
    companion object {
        private const val DBMTX_INTENT_ACTION_QUIT = "de.talnolor.android.dbmtx.intent.action.QUIT"

        /** The stack the app starts with. */
        @JvmStatic
        val mainNavigation: StackNavigationAction
            get() = getMainStack()

        /**
         * Resolves the configured tag to a stack. If it does not resolve to a stack action,
         * ConnectionSearch is used only when MAIN_STACK names its tag; otherwise an
         * IllegalStateException is thrown.
         */
        @JvmStatic
        fun getMainStack(): StackNavigationAction {
            val actionByTag = NavigationActionProvider.getActionByTag(getMainStackTag())
            if (actionByTag is StackNavigationAction) {
                return actionByTag
            }
            val search = ConnectionSearch
            if (search.tag != MainConfig.instance.getString("MAIN_STACK")) {
                throw IllegalStateException("Configured main stack ${getMainStackTag()} ist not available")
            }
            return search
        }

        /**
         * With SETTINGS_MAIN_STACK on, the user's stored choice wins if it appears in
         * SETTINGS_MAIN_STACK_VALUES; a missing choice or one not in that list falls back to
         * MAIN_STACK.
         */
        @JvmStatic
        fun getMainStackTag(): String? {
            if (MainConfig.instance.getBoolean("SETTINGS_MAIN_STACK", false)) {
                val stackTag = Storage.getMap("appstack").get("mainstack")
                val allowedTags = Arrays.asList(*MainConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", ""))
                if (stackTag != null && allowedTags.contains(stackTag)) {
                    return stackTag
                }
            }
            return MainConfig.instance.getString("MAIN_STACK")
        }
    }
}
