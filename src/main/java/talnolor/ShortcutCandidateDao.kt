package talnolor

import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/** The stored shortcut candidates (table ShortcutCandidate of the app database). */
interface ShortcutCandidateDao {
    suspend fun findByTypeAndKey(type: ShortcutType?, key: String?): ShortcutCandidate?

    suspend fun insertCandidates(candidates: Array<ShortcutCandidate>)

    suspend fun updateCandidates(list: java.util.ArrayList<ShortcutCandidate>)

    /** The four candidates to offer: by priority, fading with the days since their last use; registered ones first. */
    suspend fun getTopCandidates(): List<ShortcutCandidate>

    suspend fun deleteCandidates(list: java.util.ArrayList<ShortcutCandidate>)

    suspend fun deleteByType(type: ShortcutType?): Int

    suspend fun deleteByTypeAndKey(type: ShortcutType?, key: String?)

    suspend fun findBySystemIds(list: List<String>): List<ShortcutCandidate>
}
