/*
 * One-shot listener. On first attach, it moves the map content and notification view down by the
 * status bar inset when the screen hides its app bar.
 */
package de.talnolor.map.screen

import android.view.View
import android.view.ViewGroup
import de.talnolor.utils.ViewUtils

class StatusBarInsetListener(
    private val view: View,
    private val screen: MapScreen
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View?) {
        // Unregisters itself at once, so the margins are applied only on the first attach.
        view.removeOnAttachStateChangeListener(this)

        if (screen.hidesAppBarOnShow()) {
            val statusBarTopInset = ViewUtils.getStatusBarTopInset(screen.requireActivity())
            // The params are set back after changing topMargin so the view takes up the new
            // margin.
            val layoutParams = screen.mapContent.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarTopInset
            screen.mapContent.layoutParams = layoutParams
            val notificationLayoutParams = screen.notificationView.layoutParams as ViewGroup.MarginLayoutParams
            notificationLayoutParams.topMargin = statusBarTopInset
            screen.notificationView.layoutParams = notificationLayoutParams
        }
    }

    override fun onViewDetachedFromWindow(v: View?) = Unit
}
