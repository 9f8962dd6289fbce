/*
 * Represents a ticket user as an id, a string map of attributes and an optional decoded icon
 * bitmap, with id -1 marking the "me" user. First and last names are read from the map's
 * first_name and last_name keys and default to empty. Parceling writes the id, the map size, each
 * key and value pair, then the bitmap, and the nested creator reads them back in that same order.
 * The companion also supplies a Gson type token for the map and a centre-crop helper for icons.
 */
package de.rendavia.mticket.model.ticketuser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class TicketUser : Parcelable {

    var id: Long
    val data: Map<String, String>
    var decodedIcon: Bitmap?

    val isMe: Boolean
        get() = id == TICKET_USER_ME_ID

    val firstName: String
        get() = data["first_name"] ?: ""

    val lastName: String
        get() = data["last_name"] ?: ""

    /**
     * Joins the two names with a space only when both are set; otherwise the non-empty one is
     * returned alone, so "" and "Doe" give "Doe", and two empty names give "".
     */
    val fullName: CharSequence
        get() {
            val firstName = firstName
            val lastName = lastName
            var result = firstName
            if (firstName.isEmpty()) {
                result = lastName
            } else if (!lastName.isEmpty()) {
                result = firstName + " " + lastName
            }
            return result
        }

    /**
     * Decodes the raw icon bytes into a bitmap; a null array gives no icon, and bytes that
     * BitmapFactory cannot decode also leave the icon null.
     */
    constructor(id: Long, data: Map<String, String>, icon: ByteArray?) : this(
        id,
        data,
        icon?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    )

    constructor(id: Long, data: Map<String, String>, decodedIcon: Bitmap? = null) {
        this.id = id
        this.data = data
        this.decodedIcon = decodedIcon
    }

    // A missing map yields the "me" user without data
    constructor(map: HashMap<String, String>?) : this(TICKET_USER_ME_ID, map ?: emptyMap())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality and hashCode look only at id and data, so two users that differ only in their icon
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as TicketUser
        if (id != that.id) return false
        return data == that.data
    }

    override fun hashCode(): Int {
        var result = (id xor (id ushr 32)).toInt()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        var str = "TicketUser{id=$id data=$data"
        val decodedIcon = this.decodedIcon
        if (decodedIcon != null) {
            str += " (has icon of length " + decodedIcon.byteCount + ")"
        }
        return "$str}"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeInt(data.size)
        for ((key, value) in data) {
            out.writeString(key)
            out.writeString(value)
        }
        out.writeParcelable(decodedIcon, flags)
    }

    class Creator : Parcelable.Creator<TicketUser> {

        override fun createFromParcel(parcel: Parcel): TicketUser {
            val id = parcel.readLong()

            val mapSize = parcel.readInt()
            // Pairs are read in the order writeToParcel wrote them, and a LinkedHashMap keeps that
            // order.
            val map = LinkedHashMap<String?, String?>(mapSize)
            repeat(mapSize) {
                map[parcel.readString()] = parcel.readString()
            }

            val bitmap = parcel.readParcelable<Bitmap>(TicketUser::class.java.getClassLoader())
            @Suppress("UNCHECKED_CAST")
            return TicketUser(id, map as Map<String, String>, bitmap)
        }

        override fun newArray(size: Int): Array<TicketUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val TYPE_OF_DATA: Type = object : TypeToken<HashMap<String, String>>() {

        }.type

        const val TICKET_USER_ME_ID = -1L

        private const val TAG = "TicketUser"

        @JvmField
        val CREATOR: Parcelable.Creator<TicketUser> = Creator()

        /**
         * Centre-crops to a square as wide as the shorter side: a 100x60 bitmap gives x=20, y=0
         * and size 60.
         */
        fun makeSquareBitmap(bmp: Bitmap): Bitmap {
            var x = 0
            var y = 0
            var size = bmp.width
            val height = bmp.height

            if (size < height) {
                y = (height - size) / 2
            } else {
                x = (size - height) / 2
                size = height
            }

            return Bitmap.createBitmap(bmp, x, y, size, size)
        }

        @JvmStatic
        fun me(): TicketUser {
            return TicketUser(TICKET_USER_ME_ID, emptyMap(), null as Bitmap?)
        }
    }
}
