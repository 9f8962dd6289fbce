/*
 * Handles a dialog's confirm click for one of two targets chosen by type: 0 deletes a downloaded
 * map's file and PNG image, then tells the screen's listener; any other type tracks the event and
 * deletes a push subscription through the view model's repository.
 */
package talnolor

import android.content.DialogInterface
import de.talnolor.data.Subscription
import de.talnolor.utils.TrackingUtils
import java.io.File

class DialogClickListener(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (type) {
            0 -> {
                val map = target as MapDisplayState
                val screen = payload as MapDownloadScreen
                if (map.isDownloaded()) {
                    // Each deletion sits in its own runCatching, so a failure on the map file
                    // still lets the image deletion and the listener call run.
                    runCatching {
                        val file = File(map.getFilePath())
                        if (file.exists()) file.delete()
                    }
                    runCatching {
                        val file = File(map.directory, "${map.getBaseName()}.png")
                        if (file.exists()) file.delete()
                    }
                }
                // The listener is told even when nothing was downloaded, and is skipped if the
                // screen has none.
                screen.listener?.onDelete(map.id)
            }
            else -> {
                val fragment = target as PushSubscriptionsFragment
                val subscription = payload as Subscription
                TrackingUtils.trackPushEvent(4, subscription)
                val viewModel = fragment.viewModel
                val id = subscription.getId()
                val deleteCallback = talnolor.LoadingDialogCallbacks()
                val repository = viewModel.pushRepository.value as PushRepository
                repository.deleteAbo(id, viewModel.Listener(deleteCallback))
            }
        }
    }
}
