/*
 * Holds a trip's name, description, validity window and ticket strings, built either from TripDto
 * objects through a Gson JSON round trip or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and both encode each Date as epoch
 * milliseconds, with -1 standing for null.
 */
package de.rendavia.mticket.model.trip

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.BaseModel
import haf.TripDto
import java.util.Date

/**
 * This class represents the trip with associated tickets.
 */
class Trip(
    @Transient
    var databaseId: Long = 0L,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("validFrom")
    var validFrom: Date? = null,

    @SerializedName("validTo")
    var validTo: Date? = null,

    @SerializedName("validityText")
    var validityText: String? = null,

    @SerializedName("tickets")
    var tickets: List<String> = ArrayList()
) : BaseModel(), Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so reordering either side shifts
     * every later value onto the wrong field.
     */
    constructor(source: Parcel) : this() {
        databaseId = source.readLong()
        name = source.readString()
        description = source.readString()
        val validfromTimestamp = source.readLong()
        // -1 is the value writeToParcel writes for a null date, so it is read back as null.
        validFrom = if (validfromTimestamp != -1L) Date(validfromTimestamp) else null
        val validToTimestamp = source.readLong()
        validTo = if (validToTimestamp != -1L) Date(validToTimestamp) else null
        validityText = source.readString()
        // readStringList fills the ArrayList that the default constructor already placed in
        // tickets.
        source.readStringList(tickets)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // databaseId is marked transient, so Gson skips it by default, but the parcel still
        // carries it.
        dest.writeLong(databaseId)
        dest.writeString(name)
        dest.writeString(description)
        // A null validFrom is written as -1, while Date(1000) is written as 1000.
        dest.writeLong(validFrom?.time ?: -1L)
        dest.writeLong(validTo?.time ?: -1L)
        dest.writeString(validityText)
        dest.writeStringList(tickets)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = object : Parcelable.Creator<Trip> {
            override fun createFromParcel(source: Parcel): Trip {
                return Trip(source)
            }

            override fun newArray(size: Int): Array<Trip?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null input gives an empty list. Each DTO is mapped field by field through its JSON
         * names, so DTO properties whose names match no Trip field are dropped, and databaseId
         * stays 0.
         */
        fun fromTripDtoList(trips: List<TripDto>?): List<Trip> {
            val tripList: MutableList<Trip> = ArrayList()
            if( trips != null) {
                for (trip in trips) {
                    // round-trip through JSON to map the DTO onto the model
                    val tripJson = GsonUtils.getGson().toJson(trip)
                    val tripModel: Trip =
                        GsonUtils.getGson().fromJson(tripJson, Trip::class.java)
                    tripList.add(tripModel)
                }
            }
            return tripList
        }
    }
}
