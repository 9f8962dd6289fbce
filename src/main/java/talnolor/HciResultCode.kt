package talnolor

import kotlinx.serialization.Serializable

/**
 * The error code of the answer to one method call ("err"); OK when the call succeeded. Codes this
 * client doesn't know read as [UNKNOWN].
 */
@Serializable(with = HciResultCodeSerializer::class)
enum class HciResultCode {
    OK,
    PARAMETER, LOCATION, NO_MATCH, SQ005, DATE, TIME, INPUT,
    MEMORY,
    SOT_EARLY, SOT_LATE,
    FAIL, CGI_READ_FAILED, CGI_NO_SERVER, CGI_EXCEPTION, TIMEOUT,
    METHOD_NA,
    CONNECTION,
    SOT_BEFORE_START, SOT_AT_DEST, SOT_CANCELLED,
    LOCATIONS_TOO_CLOSE, INVALID_CAPTCHA_TOKEN, PLANRT_TOO_OLD,
    UNKNOWN, H9220, H890, H891, H892, H895,
    SUBSCR_USER_UNKNOWN, SUBSCR_CHANNEL_UNKNOWN,
}
