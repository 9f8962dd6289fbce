/*
 * Describes one payment method, filled in by Gson, whose serialized names map snake_case JSON keys
 * onto the properties. A Payment comes from a PaymentDto, which is encoded with the shared kotlinx
 * JSON config and parsed back with Gson. It can also be rebuilt from a Parcel. writeToParcel and
 * the Parcel constructor must list the fields in the same order, with a presence byte before each
 * nullable list. The has* helpers treat null or blank text as absent, and getLayoutBlocks narrows
 * the blocks on the pay page.
 */
package de.rendavia.mticket.model.payment

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import de.rendavia.mticket.common.DefaultJsonUtils
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.ListUtils
import de.rendavia.mticket.model.payment.app.InitParameters
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.modelutils.BlockUtils
import haf.PaymentDto
import kotlinx.serialization.encodeToString

/**
 * Class describing a payment method
 */
class Payment : Parcelable {
    /**
     * This is the only property without a default. Both constructors set it, and the Parcel
     * constructor falls back to an empty string when the parcel holds null.
     */
    var id: String

    /**
     * Written last by writeToParcel and read last by the Parcel constructor.
     */
    @SerializedName("selectable")
    var isSelectable: Boolean = true
        private set

    var method: String? = null
        private set

    var provider: String? = null
        private set

    var name: String? = null
        private set

    @SerializedName("logo_resource_identifier")
    var logoResourceIdentifier: String? = null
        private set

    @SerializedName("logo_resource_identifier_quickcheckout")
    var logoResourceIdentifierQuickcheckout: String? = null
        private set

    @SerializedName("logo_url")
    var logoUrl: String? = null
        private set

    @SerializedName("quick_checkout_supported")
    var isQuickCheckoutSupported = false
        private set

    @SerializedName("hint_text")
    var hintText: String? = null
        private set
    var fee: Fee? = null
        private set

    @SerializedName("layout_blocks")
    var layoutBlocks: List<BaseLayoutBlock>? = null
        private set
    /**
     * This has no serialized name, so Gson matches the JSON key by the field's own name. Unlike
     * most properties here, its setter is public.
     */
    var has_additional_step = false

    @SerializedName("needed_features")
    var neededFeatures: List<String>? = null
        private set

    @SerializedName("stored")
    var isStored = false
        private set
    /**
     * Matched by its own name like has_additional_step, and also publicly settable.
     */
    var storable = false

    @SerializedName("storable_standalone")
    var isStorableStandalone = false
        private set

    /**
     * Unlike the neighbouring flags, both default flags have public setters.
     */
    @SerializedName("customer_default")
    var isCustomerDefault = false

    @SerializedName("system_default")
    var isSystemDefault = false
    var type: String? = null
        private set

    @SerializedName("deletable")
    var isDeleteable = false
        private set

    @SerializedName("default_settable")
    var isDefaultSettable = false
        private set

    @SerializedName("hint_text_for_anonymous_quick_checkout")
    var hintTextForAnonymousQuickCheckout: String? = null
        private set

    /**
     * The colour strings are kept as raw text, and hasTintColor and hasTextColor only check that
     * they hold a visible character.
     */
    var tint_color: String? = null
        private set

    var text_color: String? = null
        private set

    @SerializedName("init_parameters")
    var initParameters: InitParameters? = null
        private set

    fun hasAdditionalStep(): Boolean {
        return has_additional_step
    }

    /**
     * Passes the same true flag to BlockUtils as getLayoutBlocks(true) does.
     */
    fun hasChangeableFields(): Boolean {
        return BlockUtils.containsChangeableField(ListUtils.safe(layoutBlocks), true)
    }

    fun hasFee(): Boolean {
        return fee != null
    }

    fun hasHintText(): Boolean {
        // Whitespace-only text such as "   " counts as no hint, because isGraphic needs at least
        // one visible character.
        return hintText != null && TextUtils.isGraphic(hintText)
    }

    fun hasHintTextForAnonymousQuickCheckout(): Boolean {
        return hintTextForAnonymousQuickCheckout != null && TextUtils.isGraphic(
            hintTextForAnonymousQuickCheckout
        )
    }

    fun hasLayoutBlocks(): Boolean {
        return !ListUtils.isLayoutBlockListEmpty(layoutBlocks)
    }

    fun hasTextColor(): Boolean {
        return text_color != null && TextUtils.isGraphic(text_color)
    }

    fun hasTintColor(): Boolean {
        return tint_color != null && TextUtils.isGraphic(tint_color)
    }

    /**
     * Leaves out the logo URL, fee, needed features, colours and init parameters.
     */
    override fun toString(): String {
        return "Payment [id=" + id + ", method=" + method + ", provider=" + provider + ", name=" +
            name + ", logo_resource_identifier=" + logoResourceIdentifier + ", hint_text=" +
            hintText + ", layout_blocks=" + layoutBlocks + ", has_additional_step=" +
            has_additional_step + ", stored=" + isStored + ", storable=" + storable +
            ", storable_standalone=" + isStorableStandalone + ", customer_default=" +
            isCustomerDefault + ", system_default=" + isSystemDefault + ", type=" + type + "]"
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the format that the Parcel constructor reads back, so a new field
     * must go at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(id)
        dest.writeString(method)
        dest.writeString(provider)
        dest.writeString(name)
        dest.writeString(logoResourceIdentifier)
        dest.writeString(logoResourceIdentifierQuickcheckout)
        dest.writeString(logoUrl)
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as "not
        // 0".
        dest.writeByte((if (isQuickCheckoutSupported) 1 else 0).toByte())
        dest.writeString(hintText)
        // fee and initParameters may be null. writeParcelable records that, and readParcelable
        // then returns null.
        dest.writeParcelable(fee, i)
        // The presence byte keeps null apart from empty. A null list writes only 0, while an empty
        // list writes 1 followed by a list of size zero.
        if (layoutBlocks == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeList(layoutBlocks)
        }
        dest.writeByte((if (has_additional_step) 1 else 0).toByte())
        if (neededFeatures == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeList(neededFeatures)
        }
        dest.writeByte((if (isStored) 1 else 0).toByte())
        dest.writeByte((if (storable) 1 else 0).toByte())
        dest.writeByte((if (isStorableStandalone) 1 else 0).toByte())
        dest.writeByte((if (isCustomerDefault) 1 else 0).toByte())
        dest.writeByte((if (isSystemDefault) 1 else 0).toByte())
        dest.writeString(type)
        dest.writeByte((if (isDeleteable) 1 else 0).toByte())
        dest.writeByte((if (isDefaultSettable) 1 else 0).toByte())
        dest.writeString(hintTextForAnonymousQuickCheckout)
        dest.writeString(tint_color)
        dest.writeString(text_color)
        dest.writeParcelable(initParameters, i)
        dest.writeByte((if (isSelectable) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(input: Parcel): Payment {
                return Payment(input)
            }

            // Returns an array of nulls, which the caller fills.
            override fun newArray(i: Int): Array<Payment?> {
                return arrayOfNulls(i)
            }
        }

        /**
         * Maps the DTO to a [Payment] by serializing it to JSON and parsing that with Gson.
         *
         * @param dto the [PaymentDto] to be mapped
         */
        @JvmStatic
        fun fromDto(dto: PaymentDto): Payment {
            // The DTO's JSON keys must match Payment's serialized or field names, because Gson
            // skips any key that has no matching field.
            val jsonConfig = DefaultJsonUtils.json
            val jsonString = jsonConfig.encodeToString(dto)
            return GsonUtils.getGson().fromJson(jsonString, Payment::class.java)
        }
    }

    /**
     * Off the pay page the stored list comes back unchanged and may be null. On the pay page,
     * BlockUtils narrows it.
     */
    fun getLayoutBlocks(payPage: Boolean): List<BaseLayoutBlock>? {
        if (!payPage) {
            return layoutBlocks
        }
        return BlockUtils.getChangeableFieldsOnly(layoutBlocks, true)
    }

    /**
     * Receives a string with a unique id that is used to internally identify the payment.
     *
     * @param id the identifying string of that payment
     */
    constructor(id: String) {
        // Every other property keeps its declared default until it is changed through its setter.
        this.id = id
    }

    constructor(input: Parcel) {
        // Reads in exactly the order writeToParcel wrote.
        this.id = input.readString() ?: ""
        this.method = input.readString()
        this.provider = input.readString()
        this.name = input.readString()
        this.logoResourceIdentifier = input.readString()
        this.logoResourceIdentifierQuickcheckout = input.readString()
        this.logoUrl = input.readString()
        this.isQuickCheckoutSupported = (input.readByte().toInt() != 0)
        this.hintText = input.readString()
        this.fee = input.readParcelable(Fee::class.java.classLoader)
        // This byte is the presence marker written by writeToParcel. Only 1 means a list follows,
        // and any other value leaves the field null.
        if (input.readByte().toInt() == 1) {
            this.layoutBlocks = ArrayList()
            // readList appends into the fresh list, using BaseLayoutBlock's class loader to
            // rebuild the parcelled blocks.
            input.readList(this.layoutBlocks!!, BaseLayoutBlock::class.java.classLoader)
        } else {
            this.layoutBlocks = null
        }
        this.has_additional_step = input.readByte().toInt() != 0
        if (input.readByte().toInt() == 1) {
            this.neededFeatures = ArrayList()
            input.readList(this.neededFeatures!!, String::class.java.classLoader)
        } else {
            this.neededFeatures = null
        }
        this.isStored = input.readByte().toInt() != 0
        this.storable = input.readByte().toInt() != 0
        this.isStorableStandalone = input.readByte().toInt() != 0
        this.isCustomerDefault = input.readByte().toInt() != 0
        this.isSystemDefault = input.readByte().toInt() != 0
        this.type = input.readString()
        this.isDeleteable = input.readByte().toInt() != 0
        this.isDefaultSettable = input.readByte().toInt() != 0
        this.hintTextForAnonymousQuickCheckout = input.readString()
        this.tint_color = input.readString()
        this.text_color = input.readString()
        this.initParameters = input.readParcelable(InitParameters::class.java.classLoader)
        // This must stay the final read, matching the isSelectable byte that writeToParcel writes
        // last.
        this.isSelectable = input.readByte().toInt() != 0
    }
}
