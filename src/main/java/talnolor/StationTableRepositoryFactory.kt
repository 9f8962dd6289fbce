package talnolor

import android.content.Context

/** The departure boards of the timetable server, for code that keeps them in a file (widgets). */
object StationTableRepositoryFactory {
    @JvmStatic
    fun create(context: Context): Boards = Boards(context)

    class Boards(private val context: Context) {
        /** The board of [profile]; [mode] stores it in, or loads it from, [cacheFile]. */
        suspend fun search(profile: StboardProfile, mode: CacheMode, cacheFile: String): Result<ListItems2> =
            runCatching { StationTableLoader(context, profile, mode, cacheFile).load() }
    }
}
