/*
 * Serves trip searches, earlier or later scrolling, connection refresh and partial connection
 * loads through one HciConnectionService, which is built once per instance from the context. A
 * search first converts any journey in the request. When the start or target is missing but
 * vnParameter is set, it fills the gap from a reconstructed connection before it calls tripSearch.
 * Scrolling reuses the stored request params with the scroll context of the earlier result. Each
 * suspend operation wraps its work in runCatching. A failure that isNonFatal accepts is printed
 * and returned as a failed Result; any other failure is rethrown to the caller.
 */
package talnolor

import android.content.Context

import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Connection as DataConnection
import de.talnolor.data.history.HistoryUpdate
import de.talnolor.utils.AppUtils
import talnolor.ErrorMessage.RequestErrorType.CGI_FAIL
import talnolor.ErrorMessage.RequestErrorType.DEVICE_OFFLINE
import talnolor.ErrorMessage.RequestErrorType.NONE
import talnolor.ErrorMessage.RequestErrorType.RESPONSE_EMPTY
import talnolor.ErrorMessage.RequestErrorType.SCROLL_NOT_POSSIBLE
import talnolor.ErrorMessage.RequestErrorType.SOT_RECONSTRUCTION_FAILED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciConnectionDataSource(private val context: Context) : ConnectionDataSource {

    private val service = HciConnectionService(
        HciFactory.createHciConnection(context),
        HciFactory.createHttpClient(),
        HciAccessConfig(context, null)
    )

    override fun setCacheMode(mode: CacheMode, filename: String) {
        service.setCacheMode(mode, filename)
    }

    override suspend fun search(params: TripRequest): Result<HciConnectionData> = runCatching {
        val journey = params.journey
        if (journey != null) {
            // A failed conversion throws here, so the search ends as a failed Result and
            // tripSearch never runs.
            params.journey = JourneyConverter(context, journey).convert(true).getOrThrow()
        }
        // Reconstruction runs only when an endpoint is missing and vnParameter exists. Endpoints
        // the caller already set are kept.
        if ((params.startLocation == null || params.targetLocation == null) && params.vnParameter != null) {
            val reconstructedConnection = reconstructConnection(params, hasTrainNumber = false, null).getOrThrow()
            if (params.startLocation == null) {
                params.startLocation = reconstructedConnection.getDeparture().location
            }
            if (params.targetLocation == null) {
                params.targetLocation = reconstructedConnection.getArrival().location
            }
        }
        val serviceResult = service.tripSearch(params, null)
        // The history update needs the config flag and both endpoints. Otherwise the value is
        // null, and the original params are stored with the result.
        val updatedParams = if (MainConfig.instance.getBoolean("HISTORY_UPDATE_IN_SEARCH", false) && params.startLocation != null && params.targetLocation != null) {
            HistoryUpdate.applyRevitalizedConnectionRequestParams(LocationMapper.getFirstStopovers(serviceResult), params, context)
        } else {
            null
        }
        val requestParams = updatedParams ?: params
        // The result object is built on the Default dispatcher, off the caller's context.
        withContext(Dispatchers.Default) { HciConnectionData(requestParams, serviceResult) }
    }.onFailure {
        // Only failures that isNonFatal accepts become a failed Result; others escape runCatching
        // by being rethrown.
        if (!isNonFatal(it)) {
            throw it
        }
        it.printStackTrace()
    }

    override suspend fun searchLater(connection: HciConnectionData): Result<HciConnectionData> {
        return scroll(connection, true)
    }

    override suspend fun searchEarlier(connection: HciConnectionData): Result<HciConnectionData> {
        return scroll(connection, false)
    }

    override suspend fun refreshConnection(connection: DataConnection, drvCycId: Timestamp2?, icoCrd: MapMarkerData?): Result<DataConnection> {
        // The request is rebuilt from the connection's reconstructionKey. A given drvCycId also
        // sets the request time and marks the lookup as having a train number.
        val params = TripRequest.fromLegacyString(connection.reconstructionKey)
        if (drvCycId != null) {
            params.applyRequestTime(drvCycId)
        }
        return reconstructConnection(params, hasTrainNumber = drvCycId != null, icoCrd)
    }

    override fun getOfflineStatus(): ErrorMessage {
        return ErrorMessage(if (AppUtils.isNetworkAvailable(context)) NONE else DEVICE_OFFLINE, null, null)
    }

    override suspend fun loadConnections(scrollDirection: Int, requestedNumber: Int, connection: DataConnection, params: TripRequest?, locationsEditable: Boolean): Result<DataConnection> = runCatching {
        // Explicit params take priority over the ones stored in the connection's
        // reconstructionKey.
        val requestParams = params ?: TripRequest.fromLegacyString(connection.reconstructionKey)
        val resultConnection = service.searchPartialConnection(scrollDirection, requestedNumber, connection, requestParams, locationsEditable)
        // Only the first connection is returned. An empty result becomes a CGI_FAIL error with a
        // localized message.
        resultConnection.takeIf { it.getConnectionCount() > 0 }?.getConnection(0)
                ?: throw ErrorWithMessage(CGI_FAIL, context.getString(R.string.haf_error_code_SYNC_INVALID))
    }.onFailure {
        if (!isNonFatal(it)) {
            throw it
        }
        it.printStackTrace()
    }

    private suspend fun reconstructConnection(requestParams: TripRequest, hasTrainNumber: Boolean, icoCrd: MapMarkerData?): Result<DataConnection> = runCatching {
        // A null response becomes RESPONSE_EMPTY, and a connection with no sections becomes
        // SOT_RECONSTRUCTION_FAILED, so callers never get an empty connection.
        val resultConnection = service.reconstructConnection(requestParams, hasTrainNumber, icoCrd)
                ?: throw ErrorWithMessage(RESPONSE_EMPTY, "")
        if (resultConnection.sections.isEmpty()) {
            throw ErrorWithMessage(SOT_RECONSTRUCTION_FAILED, "H890")
        }
        resultConnection
    }.onFailure {
        if (!isNonFatal(it)) {
            throw it
        }
        it.printStackTrace()
    }

    private suspend fun scroll(connection: HciConnectionData, searchLater: Boolean): Result<HciConnectionData> = runCatching {
        val hciConnection = connection as? HciConnectionData ?: throw IllegalStateException("incompatible connection data for scrolling")
        // Scrolling is refused before any request when the previous result marks that direction as
        // impossible.
        if (!(if (searchLater) hciConnection.isScrollLaterPossible else hciConnection.isScrollEarlierPossible)) {
            throw ErrorWithMessage(SCROLL_NOT_POSSIBLE, "Scrolling not possible")
        }
        val scrollRef = if (searchLater) hciConnection.laterScrollContext else hciConnection.earlierScrollContext
        val moreResults = service.tripSearch(hciConnection.requestParams, scrollRef)
        // New results are merged into a new object built from the old one, with the two direction
        // flags always set opposite.
        val newHciConnection = HciConnectionData(hciConnection)
        newHciConnection.mergeResult(moreResults, searchLater, !searchLater)
        newHciConnection
    }.onFailure {
        if (!isNonFatal(it)) {
            throw it
        }
        it.printStackTrace()
    }
}
