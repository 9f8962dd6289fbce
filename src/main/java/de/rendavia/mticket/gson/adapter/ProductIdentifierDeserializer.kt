/*
 * Builds a ProductIdentifier from a JSON object by reading its type, service and id fields. A
 * field that is missing or not a primitive gets a fixed default, and input that is not an object
 * gives null.
 */
package de.rendavia.mticket.gson.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import de.rendavia.mticket.model.product.ProductIdentifier
import java.lang.reflect.Type

class ProductIdentifierDeserializer : JsonDeserializer<ProductIdentifier?> {
    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): ProductIdentifier? {
        // A null element, JSON null or an array also returns null here rather than an identifier
        // with defaults.
        if (jsonElement !is JsonObject) {
            return null
        }

        val jsonObject = jsonElement

        // The safe cast makes a nested object, an array or JSON null count as missing.
        val productType = (jsonObject.get(KEY_TYPE) as? JsonPrimitive)?.asString
        val service = (jsonObject.get(KEY_SERVICE) as? JsonPrimitive)?.asString
        // Numeric ids become text through the Number's toString, so {"id": 42} gives "42"; string
        // ids pass through as they are.
        val productId = (jsonObject.get(KEY_ID) as? JsonPrimitive).let {
            it?.let { primitive ->
                if (primitive.isNumber) {
                    return@let primitive.asNumber.toString()
                } else {
                    return@let primitive.asString
                }
            }
        }

        return ProductIdentifier(
            productType ?: "TICKeos",
            service ?: "tickeos",
            productId ?: "-1"
        )
    }

    companion object {
        private const val KEY_TYPE: String = "type"

        private const val KEY_SERVICE: String = "service"

        private const val KEY_ID: String = "id"
    }
}
