/*
 * Supplies the Google Play flavor of PlatformKit: store URLs, location service, Play Services
 * version text and store review launching. A location service is returned only when Play Services
 * report availability at the required version, so callers must handle null. Version text is read
 * from installed package info, with a fixed fallback when that package is absent.
 */
package de.talnolor.platform

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import de.talnolor.location.LocationService

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

@Suppress("unused")
class PlatformKitImpl : PlatformKit() {
    override val platform = Platform.GOOGLE
    override val storeAppUrl = "market://details?id="
    override val storeWebUrl = "https://play.google.com/store/apps/details?id="
    override val locationServiceErrorMessageId = R.string.haf_error_current_position_show_settings

    // A result of 0 means Google Play Services are available
    override fun getLocationService(ctx: Context): LocationService? =
            when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)) {
                0 -> GoogleLocationService.getInstance(ctx)
                else -> null
            }

    /**
     * Produces text such as "23.1 (Code: 230100)"; only a missing package is caught, so other
     * failures propagate.
     */
    override fun getServicesVersion(ctx: Context) = try {
        ctx.packageManager.getPackageInfo("com.google.android.gms", 0).let {
            "${it.versionName} (Code: ${it.versionCode})"
        }
    } catch (e: PackageManager.NameNotFoundException) {
        "missing"
    }

    override fun getServicesVersionPrefix(ctx: Context, forceShowDefaultSequence: Boolean) =
            getLocalizedString(ctx, R.string.haf_settings_info_play_services, forceShowDefaultSequence)

    override fun openStoreReview(activity: Activity) =
            openStoreForApp(activity, activity.packageName, true)
}
