package talnolor

import io.ktor.client.HttpClient

/**
 * Asks the timetable server whether a subscribed connection, rebuilt from its context, can still be
 * travelled barrier-free.
 */
class BaimReconciler(private val configuration: HciConfig, private val client: HttpClient) {
    suspend fun reconcile(ctxRecon: String): Boolean {
        val response = HciService(configuration, client).executeRequest(
            ReconstructionRequest(listOf(ReconstructionRequest.Reconstruction(ctxRecon))), SearchType.RECONSTRUCTION
        )
        return response.resultCode == HciResultCode.OK
    }
}
