/*
 * Holds a user record decoded with kotlinx.serialization, keeping rights and push-user data as raw
 * JSON trees that callers read back as org.json objects. Each getter re-encodes its tree to a
 * string and parses that string.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

/**
 * Every field has a default, so decoding still succeeds when a key is absent, for example leaving
 * id at -1.
 */
@Serializable
data class UserDto(
        val id: Int = -1,
        val userToken: String? = null,
        val validType: ValidType = ValidType.FALSE,
        val organisation: String = "",
        val organisationId: String = "",
        private val rights: JsonObject? = null,
        private val pushUser: JsonObject? = null

) {
    // Converts the serialized JSON into an org.json object; an empty object if that fails
    fun getPushUser(): JSONObject? {
        try {
            return if (pushUser == null) null else JSONObject(Json.encodeToString(JsonObject.serializer(), pushUser))
        } catch (e: Exception) {
            return JSONObject()
        }
    }

    /**
     * Returns null when rights is absent but an empty object when conversion throws, so a failure
     * looks like having no rights.
     */
    fun getRights(): JSONObject? {
        try {
            return if (rights == null) null else JSONObject(Json.encodeToString(JsonObject.serializer(), rights))
        } catch (e: Exception) {
            return JSONObject()
        }
    }
}
