package talnolor

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import de.talnolor.tooltip.TooltipBuilder
import de.talnolor.utils.ViewUtils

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

    fun setTitle(@StringRes resId: Int) = setTitle(requireContext().getString(resId))

    fun getTitle(): CharSequence? = titleText

    fun bindText(view: TextView?, data: LiveData<out CharSequence?>) =
        data.observe(viewLifecycleOwner) { view?.text = it }

    fun bindVisibility(view: View?, data: LiveData<Boolean>) =
        data.observe(viewLifecycleOwner) { ViewUtils.setVisible(view, it == true) }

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
