package de.cydenor.etmo.api

import android.os.Build

/**
 * The device and system this library runs on, as sent with an attestation.
 */
class RuntimeInformation {
    val deviceModel: String? = Build.MODEL
    val androidVersionRelease: String? = Build.VERSION.RELEASE
    val buildDisplay: String? = Build.DISPLAY
}
