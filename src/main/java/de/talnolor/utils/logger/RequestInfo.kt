package de.talnolor.utils.logger

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

/**
 * The request line of a logged request: when, where and how it was sent, with its headers.
 */
@Serializable
class RequestInfo(
    val time: String,
    val url: String,
    val httpMethod: String,
    val headers: Map<String, String>? = null
) {
    fun write(file: File) = file.writeText(Json.encodeToString(serializer(), this))

    companion object {
        fun read(file: File): RequestInfo = Json.decodeFromString(serializer(), file.readText())
    }
}
