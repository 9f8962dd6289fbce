/*
 * Reads a string from the app's manifest meta-data. It returns an empty string and logs the
 * missing entry when the lookup throws, for example when no meta-data bundle exists.
 */
package de.rendavia.mticket.helper

import android.content.Context
import android.content.pm.PackageManager

import de.rendavia.mticket.common.LogCat

fun getMetaData(context: Context, key: ManifestMetaDataKey): String {
    return try {
        val manifestDetails =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        val metaData = manifestDetails.metaData
        var result: String = metaData.getString(key.value) ?: ""
        // If the VERSION entry is absent entirely, getFloat yields 0.0, so the result becomes
        // "0.0" rather than empty.
        if (result.isEmpty() && key == ManifestMetaDataKey.VERSION) {
            // Fallback: a numeric version value is stored as a float
            result = metaData.getFloat(key.value).toString()
        }
        result
    } catch (ex: Exception) {
        LogCat.e(
            "ManifestMetaDataAccessor", "Missing <meta-data " +
                    "android:name=\"" + key.value + "\" android:value=\"some_value\"/> in your " +
                    "AndroidManifest.xml file."
        )
        ""
    }
}
