/*
 * Handles the later button: a group item's loader, if one exists for its group id, loads later,
 * and the press is tracked in every case.
 */
package talnolor

import android.view.View
import de.talnolor.tracking.Webbug

private class LaterButtonClickListener(
    private val holder: ConnectionListBuilder.LaterViewHolder,
    private val viewModel: ConnectionOverviewViewModel,
) : View.OnClickListener {
    override fun onClick(v : View) {
        val connections = (holder.getItem() as? ConnectionListBuilder.GroupItem)?.groupId
        if (connections != null) viewModel.groupLoaders.byGroupId[connections]?.loadLater()
        Webbug.trackEvent("tripplanner-overview-later-pressed")
    }
}
