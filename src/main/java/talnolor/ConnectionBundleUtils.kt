package talnolor

import android.app.Activity
import android.os.Bundle
import de.talnolor.data.Connection
import java.util.UUID

/** Hands a connection to a screen: the arguments hold a key under which the running app keeps it. */
object ConnectionBundleUtils {
    private val connections = HashMap<String, Connection>()

    @JvmStatic
    fun putConnection(arguments: Bundle, activity: Activity, connection: Connection) {
        val key = UUID.randomUUID().toString()
        synchronized(connections) { connections[key] = connection }
        arguments.putString("de.talnolor.arguments.connection", key)
    }

    @JvmStatic
    fun getConnection(arguments: Bundle?): Connection? =
        arguments?.getString("de.talnolor.arguments.connection")?.let { synchronized(connections) { connections[it] } }
}
