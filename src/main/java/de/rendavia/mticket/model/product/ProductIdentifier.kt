/*
 * Identifies a product by type, service and id, defaulting the first two to the internal values.
 * It travels between Android components as a parcel of three strings written and read in the same
 * order, and converts to and from DTOs, replacing null DTO fields with the defaults. Equality and
 * hashing both use all three fields, so identifiers can be compared and used as map keys.
 */
package de.rendavia.mticket.model.product

import android.os.Parcel
import android.os.Parcelable

import de.rendavia.mticket.common.GsonUtils

import haf.NumericProductIdentifierDto
import haf.ProductIdentifierDto

class ProductIdentifier(
        /**
         * type of the product
         */
        val type: String = TYPE_INTERNAL,
        /**
         * service which provided the product
         */
        val service: String = SERVICE_INTERNAL,

        val id: String) :
    Parcelable {

    /**
     * Gives an internal identifier with id "-1", the same id fallback used for a missing parcel or
     * DTO id.
     */
    constructor() : this(id = "-1")

    // missing values fall back to the defaults
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: TYPE_INTERNAL,
        parcel.readString() ?: SERVICE_INTERNAL,
        parcel.readString() ?: "-1"
    )

	override fun describeContents(): Int {
		return 0
	}

    /**
     * Equal only when type, service and id all match, consistent with hashCode, which mixes the
     * same three fields.
     */
    override fun equals(other: Any?): Boolean {
		return if (other !is ProductIdentifier) {
			false
		} else other.type == type && other.service == service && other.id == id

	}

    override fun hashCode(): Int {
		var result = type.hashCode() * 31
		result = service.hashCode() * 29 + result
		result = id.hashCode() * 37 + result
		return result
	}

    /**
     * The order must match the Parcel constructor, which reads type, service and id back in
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(service)
        parcel.writeString(id)
    }

    fun toDto(): ProductIdentifierDto {
        return ProductIdentifierDto(type, service, id)
    }

    val serializedJsonString: String get() = GsonUtils.getGson().toJson(this)

    fun isExternalProduct(): Boolean = type == TYPE_EXTERNAL

    companion object CREATOR : Parcelable.Creator<ProductIdentifier> {
        const val TYPE_EXTERNAL = "external"
        const val TYPE_INTERNAL = "TICKeos"
        const val SERVICE_INTERNAL = "tickeos"

        override fun createFromParcel(parcel: Parcel): ProductIdentifier {
            return ProductIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<ProductIdentifier?> {
            return arrayOfNulls(size)
        }

        /**
         * Numeric ids become strings through templating, so id 42 becomes "42"; a null DTO gives
         * null, not a default identifier.
         */
        @JvmStatic
        fun fromDto(productIdentifier: NumericProductIdentifierDto?) : ProductIdentifier? =
                productIdentifier?.let { ProductIdentifier(productIdentifier.type ?: TYPE_INTERNAL, productIdentifier.service ?: SERVICE_INTERNAL, "${productIdentifier.id}") }

        @JvmStatic
        fun fromDto(productIdentifier: ProductIdentifierDto?) : ProductIdentifier? =
                productIdentifier?.let { ProductIdentifier(productIdentifier.type ?: TYPE_INTERNAL, productIdentifier.service ?: SERVICE_INTERNAL, productIdentifier.id ?: "-1") }
    }
}
