/*
 * Loads one logged request by id on the IO dispatcher and fills the view model of a
 * `LogDetailsActivity` with it. When the request exists, `NotifyEventTask` and, if a response is
 * present, `ResponseBodyTask` run on background threads. Time, method, URL and formatted headers
 * are published with `postValue`, which may be called off the main thread.
 */
package talnolor

import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitViewModelCoroutine(private val destination: LogDetailsActivity, private val requestId: String) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val viewModel = destination.viewModel
            val request = RequestLogger.instance.getRequest(requestId)
            if (request != null) {
                request.id
            }
            // Assigned even when the lookup returns null, so an unknown id replaces any earlier
            // request with null.
            viewModel.request = request
            if (request != null) {
                ConcurrencyUtils.runOnBackgroundThread(
                    NotifyEventTask(
                        0,
                        request,
                        viewModel
                    )
                )
                request.response?.let { response ->
                    ConcurrencyUtils.runOnBackgroundThread(
                        ResponseBodyTask(
                            request,
                            viewModel,
                            response
                        )
                    )
                }

                viewModel.requestTime.postValue(request.time)
                viewModel.requestHttpMethod.postValue(request.httpMethod)
                viewModel.requestUrl.postValue(request.url)
                // Missing header maps leave the corresponding header fields unchanged.
                request.requestHeaders?.let {
                    viewModel.requestHeaders.postValue(LogDetailsViewModel.formatHeaders(it))
                }
                request.responseHeaders?.let {
                    viewModel.responseHeaders.postValue(LogDetailsViewModel.formatHeaders(it))
                }
            }
        }
    }
}
