package unnamed

import com.google.gson.Gson
import de.cydenor.etmo.EncryptedData

/**
 * JSON form of the client's stored values. Gson leaves a field null when the JSON lacks it.
 */
class JsonHelper {
    private val gson = Gson()

    fun fromJson(json: String): EncryptedData = gson.fromJson(json, EncryptedData::class.java)

    fun toJson(data: EncryptedData): String = gson.toJson(data)
}
