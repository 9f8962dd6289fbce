/*
 * Maps the logged in customer's key-value storages onto "customer/storages". A GET reads them all,
 * and a PUT of the list sends them all. A PUT to "customer/storages/{name}" saves one item, and a
 * DELETE of "{name}/{key}" removes one key. These calls go through client.respond and return an
 * ApiResult.Response whose body is nullable; all of them pass requiresLogin = true.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The logged in customer's key-value storages ("customer/storages"). */
interface StorageRequestHandler {
    suspend fun getStorages(): ApiResult.Response<StorageListResponseDto?>
    suspend fun saveStorages(request: StorageListRequestDto): ApiResult.Response<StorageListResponseDto?>
    suspend fun saveStorageItem(storageName: String, item: StorageItemRequestDto): ApiResult.Response<StorageResponseDto?>
    suspend fun deleteStorageItem(storageName: String, key: String): ApiResult.Response<ServerError?>
}

class StorageHandlerImpl(private val client: MobileServiceClient) : StorageRequestHandler {
    override suspend fun getStorages() =
        client.respond("GET", PATH, StorageListResponseDto.serializer(), requiresLogin = true)

    override suspend fun saveStorages(request: StorageListRequestDto) = client.respond("PUT", PATH,
        StorageListResponseDto.serializer(), JsonConfig.json.encodeToString(StorageListRequestDto.serializer(), request), requiresLogin = true)

    /**
     * Only one item is sent, not a StorageRequestDto; the storage it belongs to comes from the
     * path.
     */
    override suspend fun saveStorageItem(storageName: String, item: StorageItemRequestDto) = client.respond("PUT", "$PATH/$storageName",
        StorageResponseDto.serializer(), JsonConfig.json.encodeToString(StorageItemRequestDto.serializer(), item), requiresLogin = true)

    /**
     * The name and key go into the path as given: storage "prefs" with key "home" deletes
     * "customer/storages/prefs/home".
     */
    override suspend fun deleteStorageItem(storageName: String, key: String) =
        client.respond("DELETE", "$PATH/$storageName/$key", ServerError.serializer(), requiresLogin = true)

    private companion object {
        const val PATH = "customer/storages"
    }
}

@Serializable
data class StorageListRequestDto(val storages: List<StorageRequestDto>)

/**
 * SerialName maps storageName and storageItems to "name" and "values".
 */
@Serializable
data class StorageRequestDto(
    @SerialName("name") val storageName: String,
    @SerialName("values") val storageItems: List<StorageItemRequestDto>,
)

@Serializable
data class StorageItemRequestDto(val key: String?, val value: String?)

/**
 * A reply without "storages" decodes to an empty list.
 */
@Serializable
data class StorageListResponseDto(val storages: List<StorageResponseDto> = emptyList())

@Serializable
data class StorageResponseDto(
    @SerialName("name") val storageName: String,
    @SerialName("values") val storageItems: List<StorageItemResponseDto> = emptyList(),
)

@Serializable
data class StorageItemResponseDto(val key: String?, val value: String? = null, val updatedAt: String? = null)
