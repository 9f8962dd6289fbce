package talnolor

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.MessagingUtils

/** A tap on a message of a list shows the message in full. */
class StopClickListener(private val context: Context?) : CustomListView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View, listView: CustomListView) {
        val message = (view.getTag(R.id.tag_tagged_message) as? SingleMessagePresenter)?.message ?: return
        AlertDialog.Builder(context ?: view.context)
            .setTitle(message.head)
            .setMessage(MessagingUtils.getMessageLongText(message))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

/** The notes of a journey on the guided trip's cards open the same way. */
typealias NavigateJourneyNotesClickListener = StopClickListener
