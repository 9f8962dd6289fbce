package talnolor

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.logger.RequestLogger

/**
 * The logged request shown by the log details screen, in the texts its request and response pages
 * show.
 */
class LogDetailsViewModel : ViewModel() {
    var request: RequestLogEntry? = null

    val requestTime = MutableLiveData<CharSequence>()
    val requestHttpMethod = MutableLiveData<CharSequence>()
    val requestUrl = MutableLiveData<CharSequence>()
    val requestHeaders = MutableLiveData<CharSequence>()
    val requestBody = MutableLiveData<CharSequence>()
    val responseHeaders = MutableLiveData<CharSequence>()
    val responseBody = MutableLiveData<CharSequence>()

    /**
     * Shares the shown request: in one file when [compact], else each of its log files.
     * @return whether there was a request to share
     */
    fun share(activity: Activity, compact: Boolean): Boolean {
        val entry = request ?: return false
        val header = "${activity.applicationInfo.loadLabel(activity.packageManager)} ${AppUtils.getAppVersionName(true)}"
        RequestLogger.instance.share(viewModelScope, activity, header, arrayOf(entry), compact)
        return true
    }

    companion object {
        /** One "name: value" line per header. */
        @JvmStatic
        fun formatHeaders(headers: Map<String, String>): CharSequence =
            headers.entries.joinToString("\n") { "${it.key}: ${it.value}" }
    }
}
