package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * A network map the server offers (id and title); it is downloaded as <id>.zip holding <id>.png
 * into the directory of the [MapLoader].
 */
@Serializable
class NetworkMap(val id: String? = null, val title: String = "") {

    /** Whether its image is in the map directory, as found by the last [refresh]. */
    @Transient
    var isDownloaded: Boolean = false
        private set

    /** The downloaded image, null before a [MapLoader] set the directory up or for a map without id. */
    val imageFile: File?
        get() = id?.let { id -> MapLoader.directory?.let { File(it, "$id.png") } }

    fun refresh() {
        isDownloaded = imageFile?.exists() == true
    }

    init {
        refresh()
    }
}
