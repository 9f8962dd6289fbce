package talnolor

import android.content.Context
import de.talnolor.data.AppDatabase
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/** The shortcut candidates of the app database, as the shortcut tasks use them. */
class ShortcutDatabase(context: Context) {
    private val dao = AppDatabase.getInstance(context).shortcutCandidateDao()

    suspend fun find(type: ShortcutType?, key: String?): ShortcutCandidate? = dao.findByTypeAndKey(type, key)

    suspend fun insertOrUpdate(candidate: ShortcutCandidate) = dao.insertCandidates(arrayOf(candidate))

    suspend fun update(candidates: List<ShortcutCandidate>) = dao.updateCandidates(ArrayList(candidates))

    suspend fun topCandidates(): List<ShortcutCandidate> = dao.getTopCandidates()

    suspend fun findBySystemIds(ids: List<String>): List<ShortcutCandidate> = dao.findBySystemIds(ids)
}

/** The key a shortcut candidate is found by. */
interface KeyProvider {
    val key: String?
}

/** The request a shortcut candidate opens, as a string. */
interface PayloadSource {
    fun createPayload(): String?
}

/** A trip searched: trips to the same target are one candidate, which opens the trip planner to it. */
class TripShortcutSource(val request: TripRequest) : KeyProvider, PayloadSource {
    override val key: String?
        get() = request.targetLocation?.identityKey()

    override fun createPayload(): String = request.toParamString(0)
}
