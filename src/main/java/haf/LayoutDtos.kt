package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A product of the shop: TICKeos products have the service "tickeos", external ones their own. */
@Serializable
data class ProductIdentifierDto(val type: String? = null, val service: String? = null, val id: String? = null)

@Serializable
data class NumericProductIdentifierDto(val type: String? = null, val service: String? = null, val id: Long = 0)

@Serializable
data class ValidationErrorDto(
    val identifier: ProductIdentifierDto? = null,
    @SerialName("field_name") val fieldName: String? = null,
    @SerialName("field_request_block") val fieldRequestBlock: String? = null,
    @SerialName("error_message") val errorMessage: String? = null,
    @SerialName("error_code") val errorCode: String? = null,
)

@Serializable
data class CorrectionDto(
    val productIdentifier: ProductIdentifierDto? = null,
    val type: String? = null,
    @SerialName("field_name") val fieldName: String? = null,
    @SerialName("field_request_block") val fieldRequestBlock: String? = null,
    val message: String? = null,
)

/** A block of form fields with its headline. */
@Serializable
data class BaseLayoutBlockDto(
    val headline: String? = null,
    @SerialName("hint_text") val hintText: String? = null,
    val fields: List<FieldDto>? = null,
)

/** A form field; its [content] holds what the field's view type needs. */
@Serializable
data class FieldDto(
    val type: String,
    val label: String? = null,
    @SerialName("label_html") val labelHtml: String? = null,
    val description: String? = null,
    val name: String,
    @SerialName("request_block") val requestBlock: String,
    val role: String? = null,
    val content: LayoutContent = LayoutContent(),
)

/**
 * The content of a form field. Read with kotlinx.serialization (snake_case names below) and with
 * Gson's lower-case-with-underscores naming (BaseLayoutField.getContent), so the property names
 * follow the JSON keys.
 */
@Serializable
data class LayoutContent(
    val type: String? = null,
    val required: Boolean? = null,
    val default: String? = null,
    val choices: List<ChoiceDto>? = null,
    @SerialName("min_value") val minValue: Int? = null,
    @SerialName("max_value") val maxValue: Int? = null,
    @SerialName("autocomplete_url") val autocompleteUrl: String? = null,
    @SerialName("geo_url") val geoUrl: String? = null,
    @SerialName("sub_products") val subProducts: List<Map<String, ProductIdentifierDto>>? = null,
    val changeable: Changeable? = null,
    @SerialName("ticket_role") val ticketRole: String? = null,
    @SerialName("data_key") val dataKey: String? = null,
    @SerialName("visibleif") val visibleIf: JsonElement? = null,
    @SerialName("changeableif") val changeableIf: JsonElement? = null,
) {
    @Serializable
    data class Changeable(val type: String? = null)
}

/** One option of a choice field; the names follow Choice's Gson names. */
@Serializable
data class ChoiceDto(val key: String? = null, val value: String? = null, val semester_type_id: Int = 0)

@Serializable
data class KeyValueParamDto(val key: String? = null, val value: String? = null)
