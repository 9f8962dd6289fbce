/*
 * Runnable that defers one of three calls, chosen by kind, and makes it with the stored target and
 * argument when run. Both are cast to the types that branch needs, so a mismatched pair throws
 * ClassCastException inside run.
 */
package talnolor

import android.app.job.JobParameters
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

public class DispatchRunnable2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        if (kind == 0) {
            SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper), (argument as WindowLayoutInfo))
        } else if (kind != 1) {
            (target as MutableLiveDataWrapper).setValue(argument)
        } else {
            (target as JobInfoSchedulerService).jobFinished((argument as JobParameters), false)
        }
    }
}
