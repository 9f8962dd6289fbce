/*
 * On click, shows a dialog of the settings' train position modes by label; the chosen index and
 * the same mode list go to TrainPosModeSelectListener.
 */
package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

class TrainPosModeClickListener(private val owner: CombinedMapSettingsScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        val k = owner.getSettings().trainPosModes
        val labels = Array(k.size) { i -> owner.getTrainPosModeLabel(k[i]) }
        AlertDialog.Builder(owner.requireContext())
            .setTitle(R.string.haf_livemap_trainposmode_title)
            .setItems(labels, TrainPosModeSelectListener(k, owner))
            .show()
    }
}
