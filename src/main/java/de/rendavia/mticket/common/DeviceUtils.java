/*
 * Reads device facts. The Android version, build, manufacturer and model strings come straight
 * from Build. The CPU count, memory class and thread-pool size are computed once and kept in
 * static fields, and the thread-pool size is derived from the other two cached values. The
 * connectivity check asks ConnectivityManager about the active network.
 */
package de.rendavia.mticket.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public class DeviceUtils
{

    /**
     * -1 marks a value that has not been read yet. Any non-negative value is kept as the cached
     * answer for the rest of the process.
     */
    private static int sCPUCount = -1;

    private static int sMemoryClass = -1;

    private static int sThreadPoolSize = -1;

    public static String getAndroidVersion(final boolean appendSDKVersion)
    {
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        if (appendSDKVersion)
        {
            androidVersion = androidVersion + " (SDK: " + Build.VERSION.SDK_INT + ")";
        }
        return androidVersion;
    }

    /**
     * Returns the path where our application is located.
     *
     * @return path where the application is located
     */
    public static String getAppPath(final Context context)
    {
        // Returns the parent of the app's files directory. It goes through the application
        // context, so the result is the same whichever context is passed in.
        return context.getApplicationContext().getFilesDir().getParentFile().getPath();
    }

    public static String getBuildNumber()
    {
        return Build.DISPLAY;
    }

    public static int getCPUCount()
    {
        if (sCPUCount < 0)
        {
            sCPUCount = Runtime.getRuntime().availableProcessors();
        }
        return sCPUCount;
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    /**
     * Get the recommended thread pool size.
     */
    public static int getMaxThreadPoolSize(final Context context)
    {
        // Computed once from the memory class. A device reporting 32 or less gets 1 thread, while
        // one reporting 256 with 8 processors gets 8 + 1 = 9. Later calls return the cached value
        // whatever context they pass.
        if (sThreadPoolSize < 0)
        {
            int classLevel = DeviceUtils.getMemoryClass(context);
            if (classLevel <= 32)
            {
                // low memory class: a single thread only
                sThreadPoolSize = 1;
            }
            else
            {
                sThreadPoolSize = getCPUCount() + 1;
            }
        }
        return sThreadPoolSize;
    }

    @SuppressLint("NewApi")
    public static int getMemoryClass(final Context context)
    {
        if (sMemoryClass < 0)
        {
            ActivityManager amgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The first context passed decides the cached value. The memory class is the per-app
            // heap limit in megabytes, as reported by ActivityManager.
            sMemoryClass = amgr.getMemoryClass();
        }
        return sMemoryClass;
    }

    public static String getModel(final boolean appendDeviceName)
    {
        String model = Build.MODEL;

        if (appendDeviceName)
        {
            model = model + " (" + Build.DEVICE + ")";
        }

        return model;
    }

    /**
     * Checks if the device is connected to the Internet
     *
     * @param context a context in which the service is available
     * @return true if the app can access the Internet
     */
    public static boolean isConnectedToInternet(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // If the service or the capabilities are missing, the method returns false. Otherwise the
        // answer is whether the active network declares the internet capability.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        if (networkCapabilities == null) {
            return false;
        }

        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private DeviceUtils()
    {
        // utility
    }

}
