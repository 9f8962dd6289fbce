/*
 * Runs one of two UI actions chosen by an integer kind: kind 0 syncs a list adapter and a detail
 * view with the host's detail flag, and any other kind dismisses a resolver's open dialog.
 */
package talnolor

import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ViewUtils

class ActionRunnable(
    private val kind: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (kind){
            0 -> {
                val host = this.target as ScreenWithListener
                // Items show only while the detail view is hidden, so the list and the detail view
                // are never shown together.
                host.adapter.showItems = !host.detailVisible
                host.adapter.notifyDataSetChanged()
                ViewUtils.setVisible(host.detailView, host.detailVisible)
            }
            else -> {
                // Every nonzero kind casts target to the resolver, so target must match the kind
                // it was created with.
                val resolver = target as CurrentPositionResolver
                val dialog = resolver.dialog
                if (dialog != null) {
                    dialog.dismiss()
                    resolver.dialog = null
                }
            }
        }
    }

}
