package talnolor

import de.talnolor.data.Connection

/** Hears the outcome of a connection request. */
abstract class RequestCallback {
    open fun onSuccess(connection: Connection?, connectionData: HciConnectionData?) {}

    open fun onError(error: ErrorMessage?) {}
}

/**
 * Rebuilds a connection of a trip request ([requestParams]) from [dataSource] with the latest data
 * and hands the result to the callback given to [execute].
 */
class ConnectionRefresher(private val dataSource: ConnectionDataSource, val requestParams: TripRequest?) {
    private var callback: RequestCallback? = null

    fun execute(callback: RequestCallback) {
        this.callback = callback
    }

    suspend fun refresh(connection: Connection, drvCycId: Timestamp2?, icoCrd: MapMarkerData?) {
        dataSource.refreshConnection(connection, drvCycId, icoCrd)
            .onSuccess { callback?.onSuccess(it, null) }
            .onFailure { callback?.onError((it as? ErrorWithMessage)?.hciError ?: ErrorMessage(it.toString())) }
    }
}

/** The scope of work that outlives screens (a refresh a push asks for). */
object ApplicationScope : kotlinx.coroutines.CoroutineScope by kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default)
