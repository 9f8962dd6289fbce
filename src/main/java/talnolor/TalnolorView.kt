package talnolor

import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.tooltip.TooltipBuilder
import de.talnolor.utils.ViewUtils

/**
 * Base of the app's screens, shown by the activity's [ViewNavigation].
 */
open class TalnolorView : Fragment() {

    /** Collects the tooltips of this screen while its menu is built. */
    var tooltipBuilder: TooltipBuilder? = TooltipBuilder()

    /** The screen's own entries of the options menu, shown after the activity's. */
    val menuActions = ArrayList<MenuAction>()

    @StringRes
    private var titleResId = 0
    private var titleText: CharSequence? = null

    /** A screen that a navigation entry shows first (no back arrow). */
    var isTopLevelScreen = false

    /** Set while the screen is attached to its activity. */
    var attached = false

    /** The screen sets the title itself: the activity shows the screen's title, not the stack's. */
    var hasOwnTitle = false
    var hasActionBar = true
    var hasSearchMenu = false
    var hasMenu = false
    /** Whether the screen keeps its state (view model, inputs) while it is not shown. */
    var retainScreenState = false
    var swipeBackEnabledForScreen = false
    var isTrmEnabled = false

    /** Asks for the permissions this screen needs; the answer goes to [onPermissionsResult]. */
    val permissionsRequest: PermissionsRequest by lazy { createPermissionsRequest() }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionsResult(it) }

    open fun hasDefaultMenuActions(): Boolean = true

    open fun hidesAppBarOnShow(): Boolean = false

    open fun supportsNavigationDrawer(): Boolean = true

    open fun supportsNavigationBanner(): Boolean = true

    open fun supportsBottomNavigation(): Boolean = true

    /** The screen handles back itself (not swiped away). */
    var handlesBackPress = false

    open fun hasInternalBackStates(): Boolean = handlesBackPress

    /** The navigation action this screen belongs to. */
    open val action: de.talnolor.app.menu.navigationactions.NavigationAction?
        get() = null

    /** Where the ads of this screen take their location from; none by default. */
    open fun getTrmLocationParams(): TrmLocationParams? = null

    /** How the screen is asked to start (a history entry selected, departing or arriving). */
    open fun onInitialStateChange(evt: InitialRequestState) {}

    open fun getScreenConfig(): ScreenConfig = ScreenConfig(0)

    open fun getScreenFlags(): ScreenFlags = ScreenFlags(0)

    open fun createPermissionsRequest(): PermissionsRequest = PermissionsRequest(0)

    open fun onPermissionsResult(result: Map<String, Boolean>) {
        (this as? PermissionCallback)?.onPermissionStateChange(result)
    }

    fun getViewNavigation(): ViewNavigation? = (activity as? HomeModelProvider)?.getViewNavigation()

    fun setTitle(@StringRes resId: Int) {
        titleResId = resId
        titleText = null
        hasOwnTitle = true
        if (isResumed) getViewNavigation()?.notifyListeners()
    }

    /** The title this screen sets, shown instead of its stack's. */
    fun setTitle(title: CharSequence?) {
        titleText = title
        titleResId = 0
        hasOwnTitle = title != null
        if (isResumed) getViewNavigation()?.notifyListeners()
    }

    /** The title this screen set, or null for the title of its stack. */
    fun getTitle(): CharSequence? =
        titleText ?: if (titleResId != 0) context?.getString(titleResId) else null

    fun bindText(view: TextView?, data: LiveData<out CharSequence?>) =
        data.observe(viewLifecycleOwner) { view?.text = it }

    fun bindVisibility(view: View?, data: LiveData<Boolean>) =
        data.observe(viewLifecycleOwner) { ViewUtils.setVisible(view, it == true) }

    fun addMenuAction(action: MenuAction): MenuAction {
        menuActions.add(action)
        activity?.invalidateOptionsMenu()
        return action
    }

    fun removeMenuAction(action: MenuAction) {
        menuActions.remove(action)
        activity?.invalidateOptionsMenu()
    }

    /** The activity shows this screen's title (see [hasOwnTitle]). */
    var showTitle: Boolean
        get() = hasOwnTitle
        set(value) {
            hasOwnTitle = value
        }

    fun addSimpleMenuAction(@StringRes titleResId: Int, priority: Int, command: Runnable): SimpleMenuAction =
        addSimpleMenuAction(titleResId, 0, priority, command)

    fun addSimpleMenuAction(@StringRes titleResId: Int, @DrawableRes iconResId: Int, priority: Int, command: Runnable): SimpleMenuAction =
        SimpleMenuAction(command, titleResId, iconResId).also { it.setPriority(priority); addMenuAction(it) }

    private var backCallback: OnBackPressedCallback? = null

    /** Back runs [callback] instead of leaving the screen while the screen is shown. */
    fun onBackPressed(callback: OnBackPressed) {
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = callback.onBackPressed()
        }.also { requireActivity().onBackPressedDispatcher.addCallback(this, it) }
    }

    fun addHandler(handler: OnBackPressed) = onBackPressed(handler)

    /** Back goes on as if this screen did not handle it. */
    fun passBackOn() {
        val callback = backCallback ?: return
        callback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
        callback.isEnabled = true
    }

    /** Shows [next] as the first screen of this screen's stack, in place of the screens on it. */
    fun nextFragment(next: Fragment) = getViewNavigation()?.showView(next, null, 12)

    fun requestPermissions(permissions: Array<String>) = permissionLauncher.launch(permissions)

    fun bindEnabled(view: View?, data: LiveData<*>) =
        data.observe(viewLifecycleOwner) { view?.isEnabled = it == true }

    fun bindVisible(view: View?, data: LiveData<*>) =
        data.observe(viewLifecycleOwner) { ViewUtils.setVisible(view, it == true) }

    /** Shows [progress] while [loading] is true. */
    fun showProgress(progress: View?, loading: LiveData<*>) = bindVisible(progress, loading)

    override fun onResume() {
        super.onResume()
        // The activity adapts its title, drawer and bottom navigation to the screen now shown.
        getViewNavigation()?.notifyListeners()
    }
}

/** The fragments shown as screens of the app. */
typealias ScreenFragment = TalnolorView

/** How a screen is laid out by the activity (its flags). */
class ScreenConfig(val flags: Int)

/** Flags of a screen (action bar, menu, map...). */
class ScreenFlags(val flags: Int)

/** A screen's request for runtime permissions, with the kind of permissions it asks for. */
class PermissionsRequest(val kind: Int)

/** Told when the permissions a screen asked for are granted or refused. */
interface PermissionCallback {
    fun onPermissionStateChange(permissions: Map<String, Boolean>)
}

/** Handles back on a screen instead of leaving it. */
interface OnBackPressed {
    fun onBackPressed()
}

/** Handles back while enabled. */
typealias BackPressedCallback = OnBackPressedCallback
