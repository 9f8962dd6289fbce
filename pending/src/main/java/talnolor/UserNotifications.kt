/*
 * Serializable list of user notifications stored under an explicit serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.UserNotifications")
data class UserNotifications(val notifications: List<UserNotification>)
