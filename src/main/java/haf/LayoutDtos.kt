package haf

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import java.math.BigDecimal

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
 * follow the JSON keys; where a key is not the property's name in snake case, both say it.
 */
@Serializable
data class LayoutContent(
    val type: String? = null,
    val required: Boolean? = null,
    @SerialName("default") @SerializedName("default") val defaultValue: String? = null,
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
    // How the field is shown and filled
    @SerialName("sub_type") val subType: String? = null,
    @SerialName("view_type") val viewType: String? = null,
    /** "required" makes a field required that says nothing in [required]. */
    val display: String? = null,
    @SerialName("default_value_empty") val defaultValueEmpty: Boolean? = null,
    @SerialName("forced_value") val forcedValue: String? = null,
    val validators: List<ValidatorRule>? = null,
    @SerialName("save_to_favorites") val saveToFavorites: Boolean? = null,
    val checked: Boolean? = null,
    val value: String? = null,
    @SerialName("additional_info") val additionalInfo: String? = null,
    @SerialName("html") @SerializedName("html") val isHtml: Boolean? = null,
    val url: String? = null,
    val link: String? = null,
    @SerialName("keyboard_type") val keyboardType: String? = null,
    val format: String? = null,
    @SerialName("icon_resource_identifier") val iconResourceIdentifier: String? = null,
    @SerialName("resource_identifier") val resourceIdentifier: String? = null,
    /** A profile photo's largest size in pixels; 0 leaves it open. */
    val width: Int = 0,
    val height: Int = 0,
    @SerialName("min_location_count") val minLocationCount: Int? = null,
    @SerialName("max_location_count") val maxLocationCount: Int? = null,
    @SerialName("payment_type") val paymentType: String? = null,
    /** The product a sub product field stands for. */
    val identifier: ProductIdentifierDto? = null,
    // A summary line's product, price and parameters
    @SerialName("key_value_params") @SerializedName("key_value_params") val keyValueParamDto: List<KeyValueParamDto>? = null,
    val quantity: Int? = null,
    @SerialName("price_value") val priceValue: Double? = null,
    @Serializable(BigDecimalSerializer::class) val price: BigDecimal? = null,
    val currency: String? = null,
    @SerialName("credit_amount") val creditAmount: String? = null,
    @SerialName("credit_value") val creditValue: String? = null,
    // A tariff zone field
    val label: String? = null,
    @SerialName("zone_number") val zoneNumber: Int? = null,
    @SerialName("zone_number_required") val zoneNumberRequired: Int? = null,
    @SerialName("zone_content_type") val zoneContentType: String? = null,
    @SerialName("zone_min_length") val zoneMinLength: Int? = null,
    @SerialName("zone_max_length") val zoneMaxLength: Int? = null,
    // The validation date's slider, under the keys ValidationDateSlider names
    @SerializedName("interval") val interval: String? = null,
    @SerializedName("defaultTime") val defaultTime: Int? = null,
    @SerializedName("weekdayBlacklist") val weekdayBlacklist: List<Int>? = null,
    @SerializedName("dateMin") val dateMin: String? = null,
    @SerializedName("dateMax") val dateMax: String? = null,
    @SerializedName("daysInPast") val daysInPast: Int? = null,
    @SerializedName("daysInFuture") val daysInFuture: Int? = null,
    @SerializedName("semesterticket") val semesterticket: Boolean? = null,
    @SerializedName("semesterticketInSemester") val semesterticketInSemester: Boolean? = null,
    @SerializedName("semesterticketInBreak") val semesterticketInBreak: Boolean? = null,
    @SerializedName("semesterType") val semesterType: Int? = null,
) {
    @Serializable
    data class Changeable(val type: String? = null)
}

/** One option of a choice field; the names follow Choice's Gson names. */
@Serializable
data class ChoiceDto(val key: String? = null, val value: String? = null, val semester_type_id: Int = 0)

@Serializable
data class KeyValueParamDto(val key: String? = null, val value: String? = null)
