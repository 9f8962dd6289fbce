package de.talnolor.app

import android.content.Context
import androidx.core.content.FileProvider

/**
 * Hands the app's own files (logs to share) to other apps.
 */
class TalnolorFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
    }
}
