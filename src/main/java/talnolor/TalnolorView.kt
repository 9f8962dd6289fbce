package talnolor

import androidx.fragment.app.Fragment
import de.talnolor.tooltip.TooltipBuilder

/**
 * Base of the app's screens, shown by the activity's [ViewNavigation].
 */
open class TalnolorView : Fragment() {

    /** Collects the tooltips of this screen while its menu is built. */
    var tooltipBuilder: TooltipBuilder? = TooltipBuilder()

    /** A screen that a navigation entry shows first (no back arrow). */
    var isTopLevelScreen = false

    private var titleText: CharSequence? = null

    /** The title this screen sets, shown instead of its stack's. */
    fun setTitle(title: CharSequence?) {
        titleText = title
        if (isResumed) getViewNavigation()?.notifyListeners()
    }

    fun getTitle(): CharSequence? = titleText

    /** Set while the screen is attached to its activity. */
    var attached = false

    /** Asks for the permissions this screen needs; the answer goes to [onPermissionsResult]. */
    val permissionsRequest: PermissionsRequest by lazy { createPermissionsRequest() }

    open fun createPermissionsRequest(): PermissionsRequest = PermissionsRequest(0)

    open fun onPermissionsResult(permissionResult: Map<String, Boolean>) {}

    open fun hasDefaultMenuActions(): Boolean = true

    open fun hidesAppBarOnShow(): Boolean = false

    open fun supportsNavigationDrawer(): Boolean = true

    open fun supportsNavigationBanner(): Boolean = true

    open fun supportsBottomNavigation(): Boolean = true

    open fun hasInternalBackStates(): Boolean = false

    fun getViewNavigation(): ViewNavigation? = (activity as? HomeModelProvider)?.getViewNavigation()

    override fun onResume() {
        super.onResume()
        // The activity adapts its title, drawer and bottom navigation to the screen now shown.
        getViewNavigation()?.notifyListeners()
    }
}

/** A screen's request for runtime permissions, with the kind of permissions it asks for. */
class PermissionsRequest(val kind: Int)
