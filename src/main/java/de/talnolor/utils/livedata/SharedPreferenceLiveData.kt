package de.talnolor.utils.livedata

import android.content.SharedPreferences
import talnolor.MutableLiveDataWrapper

/** A value kept in shared preferences: it starts with the stored value and stores every value set. */
class SharedPreferenceLiveData<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    value: T,
    private val store: SharedPreferences.Editor.(String, T) -> Unit,
) : MutableLiveDataWrapper<T>(value) {

    override fun setValue(value: T) {
        super.setValue(value)
        preferences.edit().apply { store(key, value) }.apply()
    }

    companion object {
        @JvmStatic
        fun getBooleanLiveData(preferences: SharedPreferences, key: String, default: Boolean): SharedPreferenceLiveData<Boolean>? =
            SharedPreferenceLiveData(preferences, key, preferences.getBoolean(key, default)) { k, v -> putBoolean(k, v) }
    }
}
