/*
 * Converts Profile objects to and from JSON with kotlinx.serialization through an intermediate
 * CloudProfile shape whose options mirror named trip request parameters. encode wraps a Profile in
 * CloudProfile, whose secondary constructors read each parameter out of the profile's TripRequest.
 * decode parses JSON back into CloudProfile, and toProfile writes every non-null option into a
 * fresh TripRequest under the same keys. The SerialName values fix the type names in the
 * serialized form, independent of the Kotlin class names.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CloudProfileCodec : ProfileSerializer {
    override fun encode(profile: Profile): String =
            Json.encodeToString(CloudProfile(profile))

    /**
     * Any failure is rethrown as ProfileSerializer.ParseException with the cause kept, whether
     * from malformed JSON, a missing required field such as bikeCarriage, or an exception from
     * toProfile.
     */
    override fun decode(string: String): Profile {
        try {
            return Json.decodeFromString<CloudProfile>(string).toProfile()
        } catch (e: Exception) {
            throw ProfileSerializer.ParseException("Parse error", e)
        }
    }

    /**
     * Both fields have defaults, so an empty JSON object decodes to a list with no profiles and a
     * null dataVersion.
     */
    @Serializable
    @SerialName("de.talnolor.storage.profile.CloudProfileSerializer.CloudProfileList")
    data class CloudProfileList(
            val dataVersion: String? = null,
            val profiles: List<CloudProfile> = emptyList()
    )

    /**
     * name, createTime, id and options have no defaults, so JSON lacking any of them fails to
     * decode.
     */
    @Serializable
    @SerialName("de.talnolor.storage.profile.CloudProfileSerializer.CloudProfile")
    data class CloudProfile(
            val name: String,
            val createTime: Long,
            val id: String,
            val options: CloudProfileOptions
    ) {
        constructor(profile: Profile) : this(
                name = profile.name,
                createTime = profile.createTime,
                id = profile.id,
                options = CloudProfileOptions(profile.requestParams)
        )

        fun toProfile(): Profile {
            // Only options that hold a value are written into this request, so options missing
            // from the JSON leave their keys unset.
            val requestParams = TripRequest(null, null, null)

            requestParams.productFlags = options.products

            requestParams.putIfNotNull("walkSpeed", options.footSpeedMetaFilter)

            requestParams.putIfNotNull("bicycleSpeed", options.bikeSpeedMetaFilter)

            requestParams.putIfNotNull("carSpeed", options.carSpeedMetaFilter)

            // Use the discrete key only if it is already present, otherwise the continuous one
            requestParams.putIfNotNull(
                    if (requestParams.params["walkMaxPath"] == null)
                        "walkMaxPathContinuous" else "walkMaxPath",
                    options.maximumDistanceFoot
            )

            // Mirrors the walking case: the value goes under bicycleMaxPathContinuous unless the
            // new request already holds bicycleMaxPath.
            requestParams.putIfNotNull(
                    if (requestParams.params["bicycleMaxPath"] == null)
                        "bicycleMaxPathContinuous" else "bicycleMaxPath",
                    options.maximumDistanceBike
            )

            requestParams.putIfNotNull("carMaxPath", options.maximumDistanceCar)

            requestParams.putIfNotNull("maxChangeCount", options.maximumChanges)

            requestParams.putIfNotNull("minChangeTime", options.minimumChangeTime)

            requestParams.putIfNotNull("bicycleCarriage", options.bikeCarriage)

            // barrierFree is applied only when genericUserOptions exists; the encoder always
            // creates it, so null here comes only from JSON that omits it.
            options.genericUserOptions?.let { requestParams.putIfNotNull("baim", it.barrierFree) }

            // The argument order here (id, name, params, createTime) differs from CloudProfile's
            // field order.
            return Profile(id, name, requestParams, createTime)
        }
    }

    @Serializable
    @SerialName("de.talnolor.storage.profile.CloudProfileSerializer.CloudProfileOptions")
    data class CloudProfileOptions(
            val products: ProductFlags,

            val footSpeedMetaFilter: String? = null,
            val bikeSpeedMetaFilter: String? = null,
            val carSpeedMetaFilter: String? = null,

            val maximumDistanceFoot: Int? = null,
            val maximumDistanceBike: Int? = null,
            val maximumDistanceCar: Int? = null,

            val maximumChanges: Int? = null,
            val minimumChangeTime: Int? = null,

            val bikeCarriage: Boolean,

            val genericUserOptions: CloudProfileCustomerOptions? = null
    ) {
        /**
         * Each cast throws ClassCastException if the stored value has another type, and encode
         * does not wrap it. Distances are read from the discrete key when present, else the
         * continuous one, matching toProfile. genericUserOptions is always created, even when baim
         * is absent.
         */
        constructor(requestParams: TripRequest) : this(
                products = requestParams.getProducts(),

                footSpeedMetaFilter = requestParams.getParam("walkSpeed", true) as String?,
                bikeSpeedMetaFilter = requestParams.getParam("bicycleSpeed", true) as String?,
                carSpeedMetaFilter = requestParams.getParam("carSpeed", true) as String?,

                maximumDistanceFoot = requestParams.getParam(
                        if (requestParams.params["walkMaxPath"] == null)
                            "walkMaxPathContinuous" else "walkMaxPath", true
                ) as Int?,
                maximumDistanceBike = requestParams.getParam(
                        if (requestParams.params["bicycleMaxPath"] == null)
                            "bicycleMaxPathContinuous" else "bicycleMaxPath", true
                ) as Int?,
                maximumDistanceCar = requestParams.getParam("carMaxPath", true) as Int?,

                maximumChanges = requestParams.getParam("maxChangeCount", true) as Int?,
                minimumChangeTime = requestParams.getParam("minChangeTime", true) as Int?,

                bikeCarriage = requestParams.getBoolean("bicycleCarriage"),

                genericUserOptions = CloudProfileCustomerOptions(
                        barrierFree = requestParams.getParam("baim", true) as String?
                )
        )
    }

    @Serializable
    @SerialName("de.talnolor.storage.profile.CloudProfileSerializer.CloudProfileCustomerOptions")
    data class CloudProfileCustomerOptions(
            val barrierFree: String? = null
    )

    /**
     * Hosts the TripRequest extension so toProfile can call putIfNotNull directly on the request.
     */
    companion object RequestParamUtil {
        // Sets the parameter only when a value is present
        fun TripRequest.putIfNotNull(key: String, value: Any?) {
            // Skipping null keeps absent options from creating entries or overwriting values
            // already in the request.
            if (value != null) {
                setParam(false, key, value)
            }
        }
    }
}
