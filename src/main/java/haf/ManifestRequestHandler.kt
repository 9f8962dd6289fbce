/*
 * Fetches the mobile service's manifest and describes its JSON: data hashes, semester and holiday
 * calendars, htaccess logins and tConnect servers. Both fetch methods send a GET to the same path,
 * with the language read from the provider at call time. The second method also sends htaccess
 * headers. ManifestDto doubles as the ResourceManifest by handing on its resources hash.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.LocalDate

/** The manifest: the hashes of the shop's data and its calendars ("manifest"). */
interface ManifestRequestHandler {
    suspend fun fetchManifest(): ApiResult<ManifestDto>
    suspend fun fetchManifestWithHtaccess(htaccess: Htaccess): ApiResult<ManifestDto>
}

/**
 * languageProvider is called on each request, so a language change applies to the next fetch
 * without a new handler.
 */
class ManifestRequestHandlerImpl(private val client: MobileServiceClient, private val languageProvider: () -> String) : ManifestRequestHandler {
    /**
     * fetch throws ErrorResponseException for any non-2xx answer, and an empty body decodes as {},
     * leaving every field at its default.
     */
    override suspend fun fetchManifest() =
        client.fetch("GET", "manifest", ManifestDto.serializer(), headers = mapOf("Accept-Language" to languageProvider()))

    /**
     * Map plus pair adds Accept-Language last, so it replaces any Accept-Language the htaccess
     * headers carried.
     */
    override suspend fun fetchManifestWithHtaccess(htaccess: Htaccess) = client.fetch("GET", "manifest", ManifestDto.serializer(),
        headers = htaccess.headers() + ("Accept-Language" to languageProvider()))
}

/** What the resource download needs of the manifest: the hash of the resources. */
interface ResourceManifest {
    val hash: String?
}

/**
 * Every property is nullable or defaulted, so a manifest lacking any key still decodes;
 * accountDeletionPossible is false when absent.
 */
@Serializable
data class ManifestDto(
    @SerialName("messages_hash") val messagesHash: String? = null,
    @SerialName("products_hash") val productsHash: String? = null,
    @SerialName("product_presets_hash") val productPresetsHash: String? = null,
    @SerialName("resources_hash") val resourcesHash: String? = null,
    val semesters: Map<Int, List<SemesterDto>>? = null,
    val holidays: List<@Serializable(LocalDateSerializer::class) LocalDate>? = null,
    val htaccess: List<HtaccessDto>? = null,
    @SerialName("tconnect") val tConnect: List<TConnectServerDto>? = null,
    @SerialName("anonymous_type") val anonymousType: String? = null,
    @SerialName("account_deletion_possible") val accountDeletionPossible: Boolean = false,
) : ResourceManifest {
    /**
     * Only the resources hash is exposed here; the other hashes are read from ManifestDto
     * directly.
     */
    override val hash: String? get() = resourcesHash
}

/**
 * id has no default, so one semester without an id fails the whole manifest; begin and end also
 * accept date-time strings through LocalDateSerializer.
 */
@Serializable
data class SemesterDto(
    val id: Int,
    val name: String = "",
    @Serializable(LocalDateSerializer::class) val begin: LocalDate? = null,
    @Serializable(LocalDateSerializer::class) val end: LocalDate? = null,
)

/** An htaccess login of the backend's hosts, with its entries (protocol, host, port...). */
@Serializable
data class HtaccessDto(
    val username: String? = null,
    val realm: String? = null,
    val path: String? = null,
    val password: String? = null,
    val entries: Map<String, String>? = null,
)

/** A TICKeos Connect server that customers can log in with. */
@Serializable
data class TConnectServerDto(
    val id: String,
    val label: String,
    @SerialName("auth_uri") val authUri: String,
    @SerialName("done_uri") val doneUri: String,
    @SerialName("registration_done_uri") val registrationDoneUri: String? = null,
    @SerialName("request_code_param") val requestCodeParam: String? = null,
    @SerialName("request_error_parameter") val requestErrorParameter: String? = null,
    @SerialName("request_error_description_parameter") val requestErrorDescriptionParameter: String? = null,
    @SerialName("logo_resource_identifier") val logoResourceIdentifier: String? = null,
)
