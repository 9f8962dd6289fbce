package talnolor

import io.ktor.client.plugins.ResponseException
import kotlinx.serialization.SerializationException
import java.io.IOException

/**
 * Runs one step of a timetable call; a network or format failure becomes an [ErrorWithMessage].
 */
internal inline fun <T> runHciCall(block: () -> T): T =
    try {
        block()
    } catch (e: ErrorWithMessage) {
        throw e
    } catch (e: ResponseException) {
        throw ErrorWithMessage(ErrorMessage(ErrorMessage.RequestErrorType.SERVER_CONNECTION_ERROR, e.response.status.value.toString(), e.message), e)
    } catch (e: IOException) {
        throw ErrorWithMessage(ErrorMessage(ErrorMessage.RequestErrorType.SERVER_CONNECTION_ERROR, null, e.message), e)
    } catch (e: SerializationException) {
        throw ErrorWithMessage(ErrorMessage(ErrorMessage.RequestErrorType.RESULT_INVALID, null, e.message), e)
    }

/**
 * Reads the server's answer. An answer that isn't JSON (an HTML error page) fails with its title;
 * an error of the whole request fails with the kind of error its code tells.
 */
internal fun decodeResponse(bytes: ByteArray, url: String): HciResult {
    val text = bytes.toString(Charsets.UTF_8)
    if (!text.trimStart().startsWith("{")) {
        val title = HciService.titlePattern.find(text)?.groupValues?.get(1)?.trim()
        throw ErrorWithMessage(ErrorMessage(ErrorMessage.RequestErrorType.CGI_COMMUNICATION, null, title ?: "No timetable answer from $url"))
    }
    val result = JsonHolder.lenientJson.decodeFromString(HciResult.serializer(), text)
    if (result.errorCode != ResultErrorCode.OK) {
        throw ErrorWithMessage(HciUtils.toResponseError(result, null) ?: ErrorMessage(ErrorMessage.RequestErrorType.CGI_FAIL, result.errorCode.name, result.errorText))
    }
    return result
}
