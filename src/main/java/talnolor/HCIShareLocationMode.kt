/*
 * Protocol codes for how a location is shared, sent by name.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class HCIShareLocationMode { ICAL, LINK, MAIL, SMS, TEXT, TEXT_CAL, TEXT_SMS }
