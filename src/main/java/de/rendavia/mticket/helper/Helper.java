/*
 * Static lookups of app-level facts: a fixed build type, the label of the app's own installed
 * package, an app name from string resources, a version read by passing
 * ManifestMetaDataKey.VERSION to ManifestMetaDataSourceKt.getMetaData, and a fixed multibackend
 * flag.
 */
package de.rendavia.mticket.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import de.tickeos.mobile.android.R;

@SuppressWarnings("WeakerAccess")
public class Helper {

    private static final String TAG = Helper.class.getSimpleName();

    private static final String MULTIBACKEND = "multibackend";

    /**
     * Returns the constant "release" whatever build produced the app.
     */
    public static String getBuildType() {
        return "release";
    }

    public static String getHostAppName(final Context context) {
        // Looks up the package's own ApplicationInfo with flags 0; if that lookup throws
        // NameNotFoundException, the method returns an empty string instead of a label.
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
            applicationInfo = null;
        }
        return (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "");
    }

    public static String getMobileShopAppName(final Context context) {
        return context.getResources().getString(R.string.eos_ms_tickeos_app_name);
    }

    public static String getMobileShopVersionName(final Context context) {
        return ManifestMetaDataSourceKt.getMetaData(context, ManifestMetaDataKey.VERSION);
    }

    /**
     * Always false here, so callers take their single-backend path.
     */
    public static boolean isMultibackend() {
        return false;
    }

}
