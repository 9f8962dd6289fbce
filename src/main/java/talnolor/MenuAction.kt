package talnolor

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of the options menu of the action bar.
 */
abstract class MenuAction(@StringRes var titleResId: Int, @DrawableRes var iconResId: Int = 0) {
    var priority = 0
    var showAsActionIfRoom = true
    var itemId = View.generateViewId()
    var isVisible = true

    /** The key of the tooltip of this action. */
    open val tooltipKey: String? = null

    abstract fun run()

    fun setTitleResId(@StringRes resId: Int) = apply { titleResId = resId }

    fun setPriority(priority: Int) = apply { this.priority = priority }

    fun setShowAsActionIfRoom(show: Boolean) = apply { showAsActionIfRoom = show }

    fun setVisible(visible: Boolean) = apply { isVisible = visible }

    fun addToMenu(menu: Menu): MenuAction {
        val item = menu.add(Menu.NONE, itemId, priority, titleResId)
        if (iconResId != 0) item.setIcon(iconResId)
        item.setShowAsAction(if (showAsActionIfRoom) MenuItem.SHOW_AS_ACTION_IF_ROOM else MenuItem.SHOW_AS_ACTION_NEVER)
        item.isVisible = isVisible
        return this
    }
}

object MenuActionRunner {
    /** Runs the action of the selected item; false if none is its. */
    @JvmStatic
    fun runSelectedAction(actions: List<Any?>, item: MenuItem): Boolean {
        val action = actions.firstOrNull { it is MenuAction && it.itemId == item.itemId } as MenuAction? ?: return false
        action.run()
        return true
    }
}
