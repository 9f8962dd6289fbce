/*
 * Bridges a TextToolbarCallback to the platform ActionMode.Callback2 and forwards clicks,
 * creation, destruction, content bounds and menu preparation to it.
 */
package talnolor

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackWrapper(val callback: TextToolbarCallback) : ActionMode.Callback2() {

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = callback.onActionItemClicked(mode, item)

  /**
   * Creation is always reported as successful, so the action mode goes ahead whatever the callback
   * does.
   */
  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = run { callback.onCreateActionMode(mode, menu); true }

  override fun onDestroyActionMode(mode: ActionMode?) {
    callback.onDestroy?.invoke()
  }

  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    val rect = callback.contentRect
    // Each edge of the callback's rect is converted with toInt before it fills outRect; a null
    // outRect is left alone.
    outRect?.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    // Returns true only when both mode and menu are present, after the four standard items are
    // updated from their handlers; otherwise returns false and leaves the menu untouched.
    return mode?.let { modeNotNull ->
      menu?.let { menuNotNull ->
        callback.run {
          TextToolbarCallback.updateMenuItem(menuNotNull, MenuItemOption.Copy, onCopy)
          TextToolbarCallback.updateMenuItem(menuNotNull, MenuItemOption.Paste, onPaste)
          TextToolbarCallback.updateMenuItem(menuNotNull, MenuItemOption.Cut, onCut)
          TextToolbarCallback.updateMenuItem(menuNotNull, MenuItemOption.SelectAll, onSelectAll)
        }
        true
      }
    } ?: false
  }
}
