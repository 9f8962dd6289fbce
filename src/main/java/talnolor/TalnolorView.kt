package talnolor

import android.content.Context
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

    @StringRes
    private var titleResId = 0
    private var titleText: CharSequence? = null

    /** The screen sets the title itself: the activity shows the screen's title, not the stack's. */
    var hasOwnTitle = false

    open fun hasDefaultMenuActions(): Boolean = true

    open fun hidesAppBarOnShow(): Boolean = false

    open fun supportsNavigationDrawer(): Boolean = true

    open fun supportsNavigationBanner(): Boolean = true

    open fun supportsBottomNavigation(): Boolean = true

    open fun hasInternalBackStates(): Boolean = false

    fun getViewNavigation(): ViewNavigation? = (activity as? HomeModelProvider)?.getViewNavigation()

    fun setTitle(@StringRes resId: Int) {
        titleResId = resId
        titleText = null
        hasOwnTitle = true
        if (isResumed) getViewNavigation()?.notifyListeners()
    }

    fun setTitle(title: CharSequence?) {
        titleText = title
        titleResId = 0
        hasOwnTitle = title != null
        if (isResumed) getViewNavigation()?.notifyListeners()
    }

    /** The title this screen set, or null for the title of its stack. */
    fun getTitle(context: Context): CharSequence? =
        titleText ?: if (titleResId != 0) context.getString(titleResId) else null

    fun bindText(view: TextView?, data: LiveData<out CharSequence?>) =
        data.observe(viewLifecycleOwner) { view?.text = it }

    fun bindVisibility(view: View?, data: LiveData<Boolean>) =
        data.observe(viewLifecycleOwner) { ViewUtils.setVisible(view, it == true) }

    override fun onResume() {
        super.onResume()
        // The activity adapts its title, drawer and bottom navigation to the screen now shown.
        getViewNavigation()?.notifyListeners()
    }
}
