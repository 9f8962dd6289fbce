package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Where the sales platform is ([url]) and which clients this app signs in as. */
class SpfServiceConfig(val url: String, val clientId: String, val backendClientId: String)

/** How the sales platform's client behaves: a failing answer throws. */
class SpfClientOptions(val expectSuccess: Boolean = true)

/** Sets the sales platform's HTTP client up by [options]. */
class SpfClientConfigurer(private val options: SpfClientOptions) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(HttpTimeout)
        config.expectSuccess = options.expectSuccess
    }
}

/** What the sales platform tells of a booking: its state and price. */
interface BookingProperties

@Serializable
data class TaxiBookingProperties(
    val provider: String? = null,
    val status: String? = null,
    val paymentStatus: String? = null,
    val price: Int? = null,
    val currency: String? = null,
    val start: BookingPlace? = null,
    val target: BookingPlace? = null,
    /** The taxi company's address, its booking options and its message to the customer. */
    val hqAddress: String? = null,
    val options: List<String>? = null,
    val message: String? = null,
) : BookingProperties

/** A place of a booking: its name and position. */
@Serializable
data class BookingPlace(val name: String? = null, val lat: Double? = null, val lon: Double? = null, val id: String? = null)

@Serializable
class BikeBookingProperties(
    val provider: String? = null,
    val vehicle: String? = null,
    val start: String? = null,
    val status: String? = null,
    val paymentStatus: String? = null,
    /** The price of the usage, once there is one. */
    val price: Int? = null,
    val currency: String? = null,
    /** Where the usage ends, and the connection and trip the bike is taken for. */
    val destination: BookingPlace? = null,
    val connectionId: String? = null,
    val tripName: String? = null,
    /** The provider's icon, the vehicle's image (URLs), the provider's notes and message to the customer. */
    val providerIcon: String? = null,
    val image: String? = null,
    val information: List<String>? = null,
    val message: String? = null,
) : BookingProperties

/**
 * The client of the sales platform (config SALES_PLATFORM_URL): the signed-in user's token
 * ([tokenProvider]) goes with each request as a bearer token.
 */
class SpfService(val config: SpfServiceConfig, val client: HttpClient) {
    var tokenProvider: (() -> String?)? = null

    private val json = Json { ignoreUnknownKeys = true }

    /** The signed-in user's token, null while nobody is signed in. */
    fun getToken(): String? = tokenProvider?.invoke()

    /** The headers every request carries: the client and the user's token. */
    fun configureRequest(builder: HttpRequestBuilder) {
        builder.header("X-Client-Id", config.clientId)
        getToken()?.let { builder.header(HttpHeaders.Authorization, "Bearer $it") }
    }

    /** Books a taxi ride with [provider] from [start] to [target] at [time] (ISO date and time). */
    suspend fun bookTaxi(provider: String, start: Location, target: Location, time: String): BookingInformationDto<TaxiBookingProperties> {
        fun place(location: Location) = buildJsonObject {
            put("name", location.name)
            put("lat", location.geoPoint?.latitude)
            put("lon", location.geoPoint?.longitude)
        }
        val request = buildJsonObject {
            put("provider", provider)
            put("start", place(start))
            put("target", place(target))
            put("time", time)
        }
        val answer = client.post(config.url + "/bookings") {
            configureRequest(this)
            setBody(TextContent(request.toString(), ContentType.Application.Json))
        }.bodyAsText()
        return json.decodeFromString(BookingInformationDto.serializer(TaxiBookingProperties.serializer()), answer)
    }

    /** The booking [id] of a taxi as the sales platform tells it now. */
    suspend fun getTaxiBooking(id: String) = getBooking(id, TaxiBookingProperties.serializer())

    /** Cancels the taxi booking [id]: the booking after it. */
    suspend fun cancelTaxiBooking(id: String) = perform(id, "CANCEL", TaxiBookingProperties.serializer())

    /** The booking [id] of a bike as the sales platform tells it now. */
    suspend fun getBikeBooking(id: String) = getBooking(id, BikeBookingProperties.serializer())

    /** Does [action] on the bike booking [id]: the booking after it. */
    suspend fun performAction(id: String, action: BookingAction) = perform(id, action.type, BikeBookingProperties.serializer())

    private suspend fun <P : BookingProperties> getBooking(id: String, properties: KSerializer<P>): BookingInformationDto<P> {
        val answer = client.get(config.url + "/bookings/" + id) { configureRequest(this) }.bodyAsText()
        return json.decodeFromString(BookingInformationDto.serializer(properties), answer)
    }

    private suspend fun <P : BookingProperties> perform(id: String, type: String, properties: KSerializer<P>): BookingInformationDto<P> {
        val answer = client.post(config.url + "/bookings/" + id + "/actions") {
            configureRequest(this)
            setBody(TextContent(buildJsonObject { put("type", type) }.toString(), ContentType.Application.Json))
        }.bodyAsText()
        return json.decodeFromString(BookingInformationDto.serializer(properties), answer)
    }
}
