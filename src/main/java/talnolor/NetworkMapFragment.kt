/*
 * Reads the map from the arguments and shows any image already on disk. It then enqueues unique
 * download work named after the map id and observes it. The progress bar stays up until the work
 * finishes, success reloads the image from disk, and failure shows a status text.
 */
package talnolor

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.talnolor.android.R
import de.talnolor.maps.NetworkMapWorker
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.ViewUtils
import kotlinx.serialization.json.Json

/**
 * Shows one network map (argument EXTRA_NETWORK_MAP). A map that is not downloaded yet is
 * downloaded first by the [NetworkMapWorker], with its progress shown.
 */
class NetworkMapFragment : TalnolorView() {

    private lateinit var networkMap: NetworkMap

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_networkmap, container, false)
        // The argument may carry either the map object itself or its JSON form, which is decoded
        // with the map's serializer.
        networkMap = when (val content = requireArguments().getParcelable<JsonParcel>("EXTRA_NETWORK_MAP")?.content) {
            is JsonParcel.Payload.FromSerializableX<*> -> content.data as NetworkMap
            is JsonParcel.Payload.FromBundle -> Json.decodeFromString(NetworkMap.serializer(), content.json!!)
            null -> throw IllegalArgumentException("EXTRA_NETWORK_MAP missing")
        }
        setTitle(networkMap.title)
        val image = root.findViewById<ImageView>(R.id.image_networkmap)
        val progress = root.findViewById<ProgressBar>(R.id.progress_networkmap)
        val status = root.findViewById<TextView>(R.id.text_networkmap_status)
        // A downloaded map is checked for a newer copy too; its image shows meanwhile.
        showImage(image)
        val request = OneTimeWorkRequestBuilder<NetworkMapWorker>()
            .setInputData(workDataOf(EXTRA_MAP to Json.encodeToString(NetworkMap.serializer(), networkMap)))
            .build()
        val workManager = WorkManager.getInstance(requireContext())
        // With KEEP, work already queued or running under this name stays in place and the new
        // request is dropped, so reopening the screen mid-download joins the running work.
        workManager.enqueueUniqueWork("networkmap_${networkMap.id}", ExistingWorkPolicy.KEEP, request)
        workManager.getWorkInfosForUniqueWorkLiveData("networkmap_${networkMap.id}").observe(viewLifecycleOwner) { infos ->
            val info = infos.lastOrNull() ?: return@observe
            ViewUtils.setVisible(progress, !info.state.isFinished)
            // The value defaults to 0 when the worker has not reported yet; WorkManager exposes
            // progress only while the work runs, and once finished the bar is hidden anyway.
            progress.progress = info.progress.getInt(EXTRA_PROGRESS, 0)
            when (info.state) {
                WorkInfo.State.SUCCEEDED -> showImage(image)
                // Only a failure changes the status text; other states leave it as it is.
                WorkInfo.State.FAILED -> ViewUtils.setTextAndVisibility(status, getString(R.string.haf_networkmap_download_failed))
                else -> Unit
            }
        }
        return root
    }

    /**
     * refresh comes first because isDownloaded holds only the last check; after a successful
     * download it turns true once the png exists. Without the file, the previous image stays.
     */
    private fun showImage(image: ImageView) {
        networkMap.refresh()
        val file = networkMap.imageFile
        if (networkMap.isDownloaded && file != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(file.path))
        }
    }

    companion object {
        /** The worker's input (the map as JSON) and progress (percent) keys. */
        const val EXTRA_MAP = "de.talnolor.maps.NetworkMapJobService.MAP"
        /**
         * These keys are read by NetworkMapWorker, so they must match the worker's side.
         */
        const val EXTRA_PROGRESS = "de.talnolor.maps.NetworkMapJobService.PROGRESS"
    }
}
