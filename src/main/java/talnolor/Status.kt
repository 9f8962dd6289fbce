package talnolor

/**
 * The response to the request [requestId], reported to a [Listener].
 */
class Status(val requestId: String, val data: ByteArray, val headers: Map<String, List<String>>)
