/*
 * Runs a tariff search through a TariffProvider built on each call from a new HCI connection and
 * HTTP client. An empty answer becomes an ErrorWithMessage of type RESPONSE_EMPTY. Failures that
 * Errors.isExpected accepts are printed and returned as a failed Result; all others are rethrown.
 */
package talnolor

import android.app.Activity
import android.content.Context

class TariffRepository(context: Activity) {

    val context: Context = context

    suspend fun search(searchRequest: TariffSearchRequest): Result<LocationMeta> {
        return runCatching {
            val tariffProvider = TariffProvider(
                HciFactory.createHciConnection(context),
                HciFactory.createHttpClient()
            )
            tariffProvider.search(searchRequest) ?: throw ErrorWithMessage(
                ErrorMessage(ErrorMessage.RequestErrorType.RESPONSE_EMPTY, null, null)
            )
        }.onFailure {
            if (!Errors.isExpected(it)) {
                throw it
            }
            it.printStackTrace()
        }
    }

}
