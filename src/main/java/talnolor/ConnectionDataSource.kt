package talnolor

import de.talnolor.data.Connection

/**
 * Where connections come from: searches with their earlier and later pages, the connections of a
 * section searched anew, and a connection rebuilt with the latest data.
 */
interface ConnectionDataSource {
    fun setCacheMode(mode: CacheMode, filename: String)

    suspend fun search(params: TripRequest): Result<HciConnectionData>

    suspend fun searchLater(connection: HciConnectionData): Result<HciConnectionData>

    suspend fun searchEarlier(connection: HciConnectionData): Result<HciConnectionData>

    suspend fun refreshConnection(connection: Connection, drvCycId: Timestamp2?, icoCrd: MapMarkerData?): Result<Connection>

    fun getOfflineStatus(): ErrorMessage

    suspend fun loadConnections(scrollDirection: Int, requestedNumber: Int, connection: Connection, params: TripRequest?, locationsEditable: Boolean): Result<Connection>
}

/** Whether a failure may be reported as a failed result; errors of the VM, a cancellation and interrupts may not. */
fun isNonFatal(throwable: Throwable): Boolean = when (throwable) {
    is VirtualMachineError, is ThreadDeath, is InterruptedException, is LinkageError, is kotlinx.coroutines.CancellationException -> false
    else -> true
}
