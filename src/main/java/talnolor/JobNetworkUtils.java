/*
 * Static helper that sets, on its JobInfo builder, the network request a scheduled job needs.
 */
package talnolor;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

public final class JobNetworkUtils {
    public static void setNetwork(JobInfo.Builder builder, NetworkRequest network) {
        builder.setRequiredNetwork(network);
    }
}
