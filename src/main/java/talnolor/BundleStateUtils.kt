/*
 * Stores values in a Bundle as a SerializedData parcelable tied to an EventRepository entry, and
 * reads them back. saveToBundle puts the value in the repository and stores the returned id.
 * loadFromBundle and bundleFlow resolve that parcelable through the repository and serializer.
 */
package talnolor

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import java.util.ArrayList
import kotlinx.serialization.KSerializer

// Utilities for storing state in Bundles.

public suspend fun <T : Any> loadFromBundle(
    bundle: Bundle,
    key: String,
    repository: EventRepository,
    serializer: KSerializer<T>
): T? {
    // API 34 and later use the typed getParcelable. Older versions use the deprecated call with a
    // safe cast, so a missing key or another parcelable type gives null.
    val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        bundle.getParcelable(key, SerializedData::class.java)
    } else
        @Suppress("DEPRECATION") (bundle.getParcelable<Parcelable>(key) as? SerializedData)
    // Returns null when nothing usable is stored; otherwise SerializedData.load resolves the
    // value.
    return data?.load(repository, serializer)
}

/** [loadFromBundle] on this bundle. */
@JvmName("loadFromThisBundle")
public suspend fun <T : Any> Bundle.loadFromBundle(key: String, repository: EventRepository, serializer: KSerializer<T>): T? =
    loadFromBundle(this, key, repository, serializer)

/**
 * A null oldValue returns newValue, and an existing ArrayList is appended to in place and
 * returned. Any other value becomes a new two-element list: appendValue("a","b") gives [a, b], and
 * a later call with "c" grows that same list.
 */
public fun appendValue(oldValue: Any?, newValue: Any?): Any? {
  return when {
    oldValue == null -> newValue
    oldValue is ArrayList<*> -> { 
      @Suppress("UNCHECKED_CAST") 
      val list = oldValue as ArrayList<Any?>
      list.add(newValue)
      list
    }
    
    else -> ArrayList<Any?>(4).apply {
      add(oldValue)
      add(newValue)
    }
  }
}

public fun <T : Any> Bundle.bundleFlow(key: String, repository: EventRepository, serializer: KSerializer<T>): LiveData<T?> {
    return liveData {
        // Loads the stored value once the live data becomes active
        emit(loadFromBundle(this@bundleFlow, key, repository, serializer))
    }
}

public fun <T: Any> Bundle.saveToBundle(
    key: String,
    repository: EventRepository,
    data: T?,
    serializer: KSerializer<T>
) {
    // A null value still writes the key, mapped to null, rather than removing it.
    if (data == null) {
        putParcelable(key, null)
        return
    }

    // The value goes into the repository first; the bundle receives only the returned id wrapped
    // with the data.
    val id = repository.put(data, serializer)
    val serializedData = SerializedData.ofId(id, data)
    putParcelable(key, serializedData)
}
