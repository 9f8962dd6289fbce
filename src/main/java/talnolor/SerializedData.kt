package talnolor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer

/** What a bundle keeps of an object put into an [EventRepository]: its id there. */
@Parcelize
class SerializedData(val id: String) : Parcelable {
    fun <T : Any> load(repository: EventRepository, serializer: KSerializer<T>): T? = repository.get(id, serializer)

    companion object {
        /** The entry of [data], put into the repository under [id]. */
        fun ofId(id: String, @Suppress("UNUSED_PARAMETER") data: Any): SerializedData = SerializedData(id)
    }
}
