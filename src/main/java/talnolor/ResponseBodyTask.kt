package talnolor

import de.talnolor.utils.logger.RequestLogEntry

/**
 * Shows the logged response body as text (UTF-8) in the view model.
 */
class ResponseBodyTask(
    private val request: RequestLogEntry,
    private val viewModel: LogDetailsViewModel,
    private val response: ByteArray
) : Runnable {
    override fun run() {
        viewModel.responseBody.postValue(String(response, Charsets.UTF_8))
    }
}
