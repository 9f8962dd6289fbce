/*
 * Connection data source backed by the kernel. Search and scroll go through run, which executes
 * the block on the background dispatcher via kernelRunner and keeps only RequestException as a
 * failed Result. Partial search always fails. Refresh succeeds with the given connection only when
 * both the timestamp and the marker data are null. Cache mode settings are ignored.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.jni.HLibTalnolorKernel
import de.talnolor.utils.KernelResourceProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class KernelConnectionDataSource(context: Context) : ConnectionDataSource {

    /**
     * The provider is constructed from the context and not kept.
     */
    init {
        KernelResourceProvider(context)
    }

    override suspend fun search(request: TripRequest): Result<ConnectionResult> = run {
        if (request.sourceFilter == null) {
            Timestamp2(0)
        }
        HLibTalnolorKernel.getInstance()
        throw NullPointerException()
    }

    /**
     * Later and earlier share scroll, and the flag tells them apart: true for later, false for
     * earlier.
     */
    override suspend fun searchLater(connections: ConnectionResult): Result<ConnectionResult> = scroll(connections, true)

    override suspend fun searchEarlier(connections: ConnectionResult): Result<ConnectionResult> = scroll(connections, false)

    override suspend fun partialSearch(index: Int, count: Int, connection: Connection, params: TripRequest, flag: Boolean): Result<Connection> {
        return Result.failure(UnsupportedOperationException("PartialSearch not implemented."))
    }

    /**
     * Reports that the search mode is impossible, with both detail arguments left null.
     */
    override fun searchModeError(): ErrorMessage = ErrorMessage(ErrorMessage.RequestErrorType.REQUEST_SEARCHMODE_IMPOSSIBLE, null, null)

    override suspend fun refresh(connection: Connection, timestamp: Timestamp2?, markerData: MapMarkerData?): Result<Connection> =
        if (timestamp != null || markerData != null) {
            Result.failure(UnsupportedOperationException("Refresh parameters not supported."))
        } else {
            Result.success(connection)
        }

    // Runs the block through the kernel runner; cancellations and failures other than request errors are rethrown.
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> run(block: suspend () -> T): Result<T> {
        val res = runCatching {
            withContext(CoroutineDispatchers.background) {
                kernelRunner.joinPreviousOrRun { block() } as T
            }
        }
        // Rethrowing cancellation lets coroutine cancellation propagate to the caller instead of
        // being hidden inside a failed Result.
        res.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // Only a RequestException reaches the caller as Result.failure; every other exception is
        // thrown.
        res.exceptionOrNull()?.let { if (it !is RequestException) throw it }
        return res
    }

    override fun setCacheMode(mode: CacheMode, filename: String) = Unit

    suspend fun scroll(connections: ConnectionResult, forward: Boolean): Result<ConnectionResult> = run {
        HLibTalnolorKernel.getInstance()
        throw NullPointerException()
    }
}
