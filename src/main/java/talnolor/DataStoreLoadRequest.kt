/*
 * Request body naming a storage id to load, serialized under a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_DataStoreLoad")
class DataStoreLoadRequest(val storageId: String) : BaseSerializable()
