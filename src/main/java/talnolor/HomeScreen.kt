package talnolor

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.rss.RssRepository
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.home.view.LocationCallback
import de.talnolor.home.view.ModuleShowCallback
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.PositioningListener
import de.talnolor.utils.Text

/**
 * The home screen: the modules the user chose (HOME_MODULES of the config, in the order and with
 * the visibility set in the home screen editor), each built by [HomeModuleListListener].
 */
abstract class HomeScreen : BaseComposeScreen() {
    lateinit var moduleController: HomeModuleController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        moduleController = HomeModuleController(requireActivity(), provideTalnolorViewNavigation(), this)
        addSimpleMenuAction(R.string.haf_title_home_screen_editor, 0) {
            provideTalnolorViewNavigation().showScreen(HomeScreenEditorFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HomeModuleRepository.getInstance(requireContext()).visibleModules.observe(viewLifecycleOwner, HomeModuleListListener(this))
    }

    override fun onResume() {
        super.onResume()
        moduleController.resumeModules()
    }

    override fun onPause() {
        super.onPause()
        moduleController.pauseModules()
    }

    /** The module views, one below the other. */
    @Composable
    fun Modules() {
        AndroidView(factory = { moduleController.container.also { (it.parent as? ViewGroup)?.removeView(it) } })
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}

/** The screen a nearby-departures module belongs to. */
typealias RequestProfile = HomeScreen

/**
 * Keeps the module views of a home screen: shows them, hands them the device's position, shows
 * and hides them with the screen.
 */
class HomeModuleController(
    @JvmField val activity: FragmentActivity,
    @JvmField val screenNavigator: ScreenNavigator,
    @JvmField val screen: HomeScreen,
) {
    @JvmField
    var modules: List<HomeModule>? = null

    @JvmField
    val moduleViews = ArrayList<HomeModuleView>()

    /** Searches a one-field search module asks for: the trip planner with the location as target. */
    @JvmField
    val searchHandler = LocationSearchHandler { location ->
        ScreenRequest.Builder().apply { connectionRequest = TripRequest(null, location, null) }.show(screenNavigator)
    }

    /** The module views one below the other; they live on with the controller, so no saved state is restored into them. */
    val container = object : LinearLayout(activity) {
        override fun dispatchRestoreInstanceState(state: SparseArray<Parcelable>) = dispatchThawSelfOnly(state)
    }.apply { orientation = LinearLayout.VERTICAL }

    private val refreshed = HashSet<RefreshableModule>()

    /** The news module of the [index]th news channel. */
    fun createModuleView(index: Int): HomeModuleView = HomeModuleRssView(activity).apply {
        channelId = RssRepository.instance.storage.channels.getOrNull(index)?.id ?: ""
        autoRefresh = true
    }

    fun notifyModulesChanged() {
        container.removeAllViews()
        moduleViews.forEach { container.addView(it) }
    }

    fun resumeModules() {
        for (view in moduleViews) {
            (view as? ModuleShowCallback)?.onShow(screen, screen.childFragmentManager, screen)
            view.onHiddenChanged(false)
            (view as? Stoppable)?.stop()
            (view as? PeriodicRefresh)?.refreshIfDue()
            if (view is RefreshableModule && refreshed.add(view)) view.refresh()
        }
        locate(false)
    }

    fun pauseModules() {
        for (view in moduleViews) {
            view.onHiddenChanged(true)
            view.releaseRequest()
        }
    }

    /** Hands the modules that follow the position the device's last known position. */
    fun locate(forced: Boolean) {
        val modules = moduleViews.filterIsInstance<LocationCallback>()
        if (modules.isEmpty()) return
        val service = LocationServiceFactory.getLocationService(activity)
        service.requestLocation(PositioningClient(object : PositioningListener {
            override fun onLocationFound(positioning: GeoPositioning) =
                modules.forEach { it.onLocationChanged(positioning, LocationCallback.Status.FOUND, forced) }

            override fun onError(error: PositioningListener.ErrorCode) = notFound(
                if (service.isLocationServiceEnabled) LocationCallback.Status.NOT_FOUND else LocationCallback.Status.GPS_OFF)

            override fun onTimeout() = notFound(LocationCallback.Status.NOT_FOUND)

            fun notFound(status: LocationCallback.Status) =
                modules.forEach { it.onLocationChanged(GeoPositioning(GeoPoint(0, 0), null), status, forced) }
        }))
    }
}

/** A module that loads its data when first shown. */
interface RefreshableModule {
    fun refresh()
}

/** A module that loads its data again after some time. */
interface PeriodicRefresh {
    fun refreshIfDue()
}

/** Searches for a location a module hands on. */
fun interface LocationSearchHandler {
    fun search(location: Location)
}

/** Reads a module's caption first when the module is focused for accessibility. */
class HomeModuleAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        host.findViewById<View>(R.id.home_module_caption)?.let { info.setTraversalAfter(it) }
    }
}

/** A module of the home screen and whether it is shown. */
data class HomeModule(
    @JvmField val id: String,
    @JvmField val type: Int,
    @JvmField val caption: Text,
    @JvmField val trackingName: String,
    @JvmField val state: ModuleState = ModuleState.VISIBLE,
) {
    enum class ModuleState { VISIBLE, INVISIBLE }
}

/**
 * The kinds of home modules ([NAMES], as HOME_MODULES of the config names them) and their
 * captions (array haf_home_module_titles); a type is its position in [NAMES] plus one.
 */
object HomeModuleTypes {
    @JvmField
    val NAMES = listOf(
        "takeme", "map", "customerlink", "nearbydepartures", "favoriteconnections", "connectionrequest",
        "plannedconnections", "onefieldsearch", "simplesearch", "ticketlinks", "activeconnection", "shortcuts",
        "rsstabs", "rss1", "rss2", "rss3", "rss4", "nearbypoi", "eostickets",
    )

    /** The case of [HomeModuleListListener] that builds a module of [type]. */
    @JvmStatic
    fun ordinal(type: Int): Int = type - 1

    fun create(context: Context, name: String, state: HomeModule.ModuleState): HomeModule? {
        val index = NAMES.indexOf(name).takeIf { it >= 0 } ?: return null
        return HomeModule(name, index + 1, Text.FromString(context.resources.getStringArray(R.array.haf_home_module_titles)[index]), name, state)
    }
}

/**
 * The modules of the home screen: those the config offers (HOME_MODULES), in the order and with
 * the visibility the user saved (preferences haf_home_modules).
 */
class HomeModuleRepository(private val context: Context) {
    private val preferences = context.getSharedPreferences("haf_home_modules", Context.MODE_PRIVATE)
    private val mutableModules = MutableLiveData(load())

    /** Every module offered, shown or not. */
    val modules: LiveData<List<HomeModule>> = mutableModules

    /** The modules shown, in their order. */
    val visibleModules: LiveData<List<HomeModule>> = mutableModules.map { list -> list.filter { it.state == HomeModule.ModuleState.VISIBLE } }

    private fun load(): List<HomeModule> {
        val offered = MainConfig.instance.getString("HOME_MODULES", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val order = preferences.getString("order", null)?.split(',').orEmpty().filter { it in offered }
        val hidden = preferences.getString("hidden", "")!!.split(',').toSet()
        return (order + offered.filter { it !in order }).mapNotNull { name ->
            HomeModuleTypes.create(context, name, if (name in hidden) HomeModule.ModuleState.INVISIBLE else HomeModule.ModuleState.VISIBLE)
        }
    }

    /** Keeps [modules] in their order, each with its state of [states]. */
    fun save(modules: List<HomeModule>, states: List<HomeModule.ModuleState>) {
        preferences.edit()
            .putString("order", modules.joinToString(",") { it.id })
            .putString("hidden", modules.filterIndexed { i, _ -> states[i] == HomeModule.ModuleState.INVISIBLE }.joinToString(",") { it.id })
            .apply()
        mutableModules.value = load()
    }

    companion object {
        private var instance: HomeModuleRepository? = null

        /** The modules of the application [context] belongs to. */
        @JvmStatic
        fun getInstance(context: Context): HomeModuleRepository =
            instance?.takeIf { it.context === context.applicationContext }
                ?: HomeModuleRepository(context.applicationContext).also { instance = it }
    }
}
