package talnolor

import android.content.Context
import de.talnolor.data.Connection

/** Rebuilds a connection from its request (a reconstruction context) on the timetable server. */
object ReconstructionResolver {
    suspend fun reconstruct(context: Context, requestParams: TripRequest): Connection? =
        HciConnectionService(HciFactory.createHciConnection(context), HciFactory.createHttpClient(), HciAccessConfig(context, null))
            .reconstructConnection(requestParams, false, null)
}
