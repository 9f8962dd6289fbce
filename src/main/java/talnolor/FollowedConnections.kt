/*
 * Holds the followed connections in memory in one shared instance, guarded by its lock; the list
 * is lost when the process ends.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Connection

/** A connection the user follows. */
class FollowedConnection(val connection: Connection)

/** The connections the user follows, while the app runs. */
class FollowedConnections private constructor() {
    private val follows = ArrayList<FollowedConnection>()

    /**
     * Returns a copy, so callers can iterate it while others add or remove.
     */
    @Synchronized
    fun getAll(): ArrayList<FollowedConnection> = ArrayList(follows)

    @Synchronized
    fun add(follow: FollowedConnection) = follows.add(follow)

    @Synchronized
    fun remove(follow: FollowedConnection) = follows.remove(follow)

    companion object {
        private val instance = FollowedConnections()

        @JvmStatic
        fun getInstance(context: Context): FollowedConnections = instance
    }
}
