package de.talnolor.ui.utils

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Where the config offers a dark mode (DARKMODE_AVAILABLE), the app follows the system's.
 */
fun Activity.setDarkmodeIfAvailable() {
    val mode = if (de.talnolor.app.MainConfig.instance.getBoolean("DARKMODE_AVAILABLE", false)) {
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    } else {
        AppCompatDelegate.MODE_NIGHT_NO
    }
    if (AppCompatDelegate.getDefaultNightMode() != mode) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
