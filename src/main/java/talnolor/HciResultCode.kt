package talnolor

import kotlinx.serialization.Serializable

/**
 * The error code of an answer ("err"); OK when the call succeeded. Codes this client doesn't know
 * read as [UNKNOWN].
 */
@Serializable(with = HciResultCodeSerializer::class)
enum class HciResultCode {
    OK, UNKNOWN, H9220, H890, H891, H892, H895, LOCATION, METHOD_NA, PARAMETER, NO_MATCH, CGI_READ_FAILED, SQ005,
    SUBSCR_USER_UNKNOWN, SUBSCR_CHANNEL_UNKNOWN,
}
