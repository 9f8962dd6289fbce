package talnolor

import de.talnolor.utils.logger.RequestLogEntry

/**
 * Shows a text of the logged request in the view model; [part] 0 is the request body.
 */
class NotifyEventTask(
    private val part: Int,
    private val request: RequestLogEntry,
    private val viewModel: LogDetailsViewModel
) : Runnable {
    override fun run() {
        if (part == 0) {
            viewModel.requestBody.postValue(request.requestBody ?: "")
        }
    }
}
