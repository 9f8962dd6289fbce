/*
 * On any click, runs the scan action of the host's view model.
 */
package talnolor

import android.view.View

class ScanButtonClickListener(val host: ScanScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        host.getViewModel().scanAction.run()
    }
}
