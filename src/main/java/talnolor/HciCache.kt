package talnolor

/**
 * A store of answers by request, used instead of the network where it holds one.
 */
interface HciCache {
    fun load(request: HciRequest, file: String?): HciResult?

    fun save(url: String, request: HciRequest, result: HciResult, file: String?)

    fun isValid(file: String?): Boolean
}
