/*
 * Three toolbar helpers. The first is a touch listener that posts its action when a finger lifts
 * and leaves the touch unconsumed. The second is a Runnable that scrolls the first scrollable view
 * of the current screen back to its top; its type lets it serve as that touch listener's action.
 * The third is an insets listener that sets the toolbar's top padding to the status bar height.
 */
package talnolor

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

/** Runs [action] on a tap on the toolbar. */
class ToolbarTouchListener(val toolbar: Toolbar, val handler: Handler, val action: Runnable) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Posting through the handler runs the action after this touch dispatch finishes.
        // ACTION_UP ends a gesture, so a completed tap runs the action once.
        if (event.actionMasked == MotionEvent.ACTION_UP) handler.post(action)
        // Returning false leaves the event unconsumed, so the toolbar's own touch handling still
        // runs.
        return false
    }
}

/** A tap on the toolbar scrolls the current screen to its top. */
class ToolbarTapAction(val activity: TalnolorBaseActivity) : Runnable {
    override fun run() {
        // This assumes the navigation is a BackstackScreenNavigation. With no current screen or no
        // view yet, nothing happens.
        val view = (activity.getNavigation() as BackstackScreenNavigation).currentScreen?.view ?: return
        scrollToTop(view)
    }

    /**
     * Depth-first search that stops at the first match, because any() short-circuits. For a layout
     * holding a header and then a RecyclerView, the header yields false and the RecyclerView
     * scrolls and yields true.
     */
    private fun scrollToTop(view: View): Boolean = when (view) {
        is RecyclerView -> { view.smoothScrollToPosition(0); true }
        is ScrollView -> { view.smoothScrollTo(0, 0); true }
        is android.view.ViewGroup -> (0 until view.childCount).any { scrollToTop(view.getChildAt(it)) }
        else -> false
    }
}

/** The toolbar goes below the status bar. */
class ToolbarInsetsListener(val toolbar: Toolbar) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Only the top padding is replaced; the other sides keep their values.
        toolbar.setPadding(toolbar.paddingLeft, top, toolbar.paddingRight, toolbar.paddingBottom)
        // The insets are returned unconsumed, so other listeners still receive them.
        return insets
    }
}
