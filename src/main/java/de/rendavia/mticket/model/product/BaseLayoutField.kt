/*
 * A parcelable model of one product layout field that keeps its text attributes as plain strings
 * and its content as a raw Gson JsonObject. Typed views such as LayoutContent, sub-product
 * identifiers, the changeable type and the visibility type are derived from that JSON on every
 * access, so they follow the latest setContent. fromDto and toDto convert to and from FieldDto,
 * whose content goes through a JSON string. Parcel reads and writes must keep the same field
 * order.
 */
package de.rendavia.mticket.model.product

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import de.rendavia.mticket.common.DefaultJsonUtils
import de.rendavia.mticket.common.GsonParcelUtils
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.BaseModel
import haf.FieldDto
import haf.LayoutContent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.FieldNamingPolicy
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class BaseLayoutField() : BaseModel(), Parcelable {

    var type: String? = null
    var label: String? = null
    var description: String? = null
    var name: String? = null

    @Suppress("PropertyName")
    private var request_block: String? = null

    @Suppress("PropertyName")
    private var label_html: String? = null

    var role: String? = null
        private set

    var value: Any? = null

    @SerializedName("content")
    private var contentObject: JsonObject = JsonObject()

    var requestBlock: String?
        get() = request_block
        set(value) {
            request_block = value
        }

    val labelHtml: String?
        get() = label_html

    val contentJson: JsonObject
        get() = contentObject

    /**
     * Reads in exactly the order writeToParcel writes, with label_html third between label and
     * description, so any new field must go at the same position in both.
     */
    private constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        label = parcel.readString()
        label_html = parcel.readString()
        description = parcel.readString()
        name = parcel.readString()
        request_block = parcel.readString()
        role = parcel.readString()
        contentObject = GsonParcelUtils.readFromParcel(parcel).asJsonObject
    }

    fun setContent(content: JsonObject) {
        this.contentObject = content
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(label)
        dest.writeString(label_html)
        dest.writeString(description)
        dest.writeString(name)
        dest.writeString(request_block)
        dest.writeString(role)
        GsonParcelUtils.writeToParcel(contentObject, dest)
    }

    fun hasLabelHtml(): Boolean {
        val labelHtml = label_html
        // isGraphic needs at least one printable, non-whitespace character, so an empty or blank
        // label_html gives false.
        return labelHtml != null && TextUtils.isGraphic(labelHtml)
    }

    /**
     * Grab content values as [LayoutContent]
     */
    val content: LayoutContent
        get() {
            // A fresh Gson is built and the JSON re-parsed on each read, so callers that read
            // several derived properties parse several times. The underscore naming policy matches
            // Kotlin property names against their lower_case_with_underscores form.
            val builder = GsonBuilder()
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            val gson = builder.create()
            return gson.fromJson(contentObject.toString(), LayoutContent::class.java)
        }

    val subProductIdentifiers: List<ProductIdentifier>
        get() {
            val subProductIdentifierList = mutableListOf<ProductIdentifier>()
            // Yields an empty list when subProducts is null.
            if (content.subProducts != null) {
                val subProducts = content.subProducts
                for (map in subProducts!!) {
                    // Each map is flattened and its keys are dropped: every entry value becomes
                    // one ProductIdentifier through a JSON round trip, so two maps with 2 and 1
                    // entries give 3 identifiers.
                    for (entry in map.entries) {
                        val value = entry.value
                        val identifier: ProductIdentifier = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(value), ProductIdentifier::class.java)
                        subProductIdentifierList.add(identifier)
                    }
                }
            }
            return subProductIdentifierList
        }

    val changeableType: String?
        get() = content.changeable?.type

    val ticketRole: String?
        get() = content.ticketRole

    val isSubProductField: Boolean
        get() = type == KEY_TYPE_SUBPRODUCT && content.subProducts != null

    val visibleType: String?
        get() {
            // Returns the "type" string of the "visibleif" object, or null when that object or its
            // "type" member is absent.
            val conditionContent = contentJson.getAsJsonObject("visibleif")
            if (!GsonUtils.isNull(conditionContent)) {
                val type = conditionContent
                    .get("type") ?: return null
                return type.asString
            }
            return null
        }

    fun toDto(): FieldDto {
        return FieldDto(
            type = type!!,
            label = label,
            labelHtml = label_html,
            description = description,
            name = name!!,
            requestBlock = request_block!!,
            role = role,
            content = content
        )
    }

    /**
     * Falls back from label to name to type, so a null label with name "zone" prints
     * "BaseLayoutField (zone)".
     */
    override fun toString() = "BaseLayoutField (" + (label ?: name ?: type) + ")"

    companion object {
        const val TAG = "BaseLayoutField"
        private const val KEY_TYPE_SUBPRODUCT = "subproduct"

        @JvmField
        val CREATOR: Parcelable.Creator<BaseLayoutField> = object : Parcelable.Creator<BaseLayoutField> {
            override fun createFromParcel(parcel: Parcel): BaseLayoutField = BaseLayoutField(parcel)

            override fun newArray(size: Int): Array<BaseLayoutField?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromDto(fieldDto: FieldDto): BaseLayoutField {
            val field = BaseLayoutField()
            field.type = fieldDto.type
            field.label = fieldDto.label
            field.label_html = fieldDto.labelHtml
            field.description = fieldDto.description
            field.name = fieldDto.name
            field.request_block = fieldDto.requestBlock
            field.role = fieldDto.role
            // serialize the content with kotlinx and re-parse it as a Gson object
            val json = DefaultJsonUtils.json
            val contentString = json.encodeToString(json.serializersModule.serializer(typeOf<LayoutContent>()), fieldDto.content)
            field.setContent(JsonParser.parseString(contentString).asJsonObject)
            return field
        }
    }
}
