package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Carries a serializable object in a Bundle: as the object itself while in memory, as its JSON
 * once it went through a Parcel.
 */
class JsonParcel(val content: Payload) : Parcelable {

    sealed class Payload {
        class FromSerializableX<T>(val data: T?, val serializer: KSerializer<T>) : Payload() {
            fun toJson(): String? = data?.let { Json.encodeToString(serializer, it) }
        }

        class FromBundle(val json: String?) : Payload()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(
            when (content) {
                is Payload.FromSerializableX<*> -> content.toJson()
                is Payload.FromBundle -> content.json
            }
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JsonParcel> {
            override fun createFromParcel(source: Parcel) = JsonParcel(Payload.FromBundle(source.readString()))
            override fun newArray(size: Int) = arrayOfNulls<JsonParcel>(size)
        }
    }
}
