package de.talnolor.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import de.talnolor.app.MainConfig
import java.util.concurrent.FutureTask

object AppUtils {
    /** The application context, set by the Application at its start. */
    @JvmStatic
    lateinit var context: Context

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isDebug(): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * The version name; the full form adds the version code, so a new build of the same version
     * counts as a version change.
     */
    @JvmStatic
    fun getAppVersionName(full: Boolean): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val name = info.versionName ?: ""
        return if (full) "$name-${info.longVersionCode}" else name
    }

    /** The year the installed version was built (installed), as its copyright names it. */
    @JvmStatic
    fun getVersionBuildYear(): Int = java.util.Calendar.getInstance().apply {
        timeInMillis = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    }.get(java.util.Calendar.YEAR)

    /** Opens the system's settings of this app, where its permissions are granted. */
    @JvmStatic
    fun openSystemPermissionSettingsForApp(context: Context) = context.startActivity(getSystemSettingsIntent(context))

    /** The build's flavours; this build has none. */
    @JvmStatic
    fun getFlavors(): Array<String> = arrayOf()

    /** Phones stay in portrait unless the config allows rotation. */
    @JvmStatic
    fun configureRotation(activity: Activity) {
        if (!MainConfig.instance.getBoolean("ROTATION_ENABLED", false)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnUiThreadAndWait(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            val task = FutureTask(runnable, null)
            mainHandler.post(task)
            task.get()
        }
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Opens [url] in the app that views it; false when none can. */
    @JvmStatic
    fun viewUrl(context: Context, url: String, flags: Int): Boolean = try {
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(flags))
        true
    } catch (e: android.content.ActivityNotFoundException) {
        false
    }

    @JvmStatic
    fun isRtl(context: Context): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Whether the device has a network connection. */
    @JvmStatic
    fun isDeviceOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Tells [callback] when the device is offline. */
    @JvmStatic
    fun assertConnectivity(context: Context, callback: Runnable) {
        if (!isDeviceOnline(context)) callback.run()
    }

    /** A position provider of the device is on. */
    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean =
        de.talnolor.positioning.LocationServiceFactory.getLocationService(context).isLocationServiceEnabled

    /** The Play Store is installed (for reviews). */
    @JvmStatic
    fun isPlayStoreAvailable(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo("com.android.vending", 0) }.isSuccess

    /** The resource ids an array resource lists (e.g. the view ids of a widget's buttons). */
    @JvmStatic
    fun getResourceArray(context: Context, arrayRes: Int): IntArray {
        val array = context.resources.obtainTypedArray(arrayRes)
        return IntArray(array.length()) { array.getResourceId(it, 0) }.also { array.recycle() }
    }

    /** The system settings page of the app (its permissions). */
    @JvmStatic
    fun getSystemSettingsIntent(context: Context): android.content.Intent =
        android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", context.packageName, null))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
}
