/*
 * Serializable request carrying a subscription id and user id for a delete.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrDelete")
class SubscrDeleteRequest(
    val subscrId: Int,
    val userId: String
) : BaseSerializable()
