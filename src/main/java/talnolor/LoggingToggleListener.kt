package talnolor

import android.content.SharedPreferences
import android.widget.CompoundButton

/**
 * Listener for logging toggle changes.
 *
 * @param preferences The shared preferences to save the logging enabled state.
 */
class LoggingToggleListener(val preferences: SharedPreferences) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("logging_enabled", isChecked)
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply()
    }
}
