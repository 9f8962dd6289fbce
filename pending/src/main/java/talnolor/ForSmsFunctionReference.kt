/*
 * Adapts SMS sharing to a suspend (Context, Connection) function: invoke wraps the connection in a
 * ConnectionSmsPayload and passes it to ConnectionSmsSharer.share.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Connection

internal class ForSmsFunctionReference(private val receiver: ConnectionSmsSharer) :
    suspend (Context, Connection) -> Unit {
    override suspend fun invoke(context: Context, connection: Connection) {
        ConnectionSmsSharer.share(context,
            ConnectionSmsPayload(connection)
        )
    }
}
