package talnolor

import android.content.Context
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A task that reports usage of a specific shortcut type.
 *
 * @property type The shortcut type.
 * @property payloadSource The source to create a payload.
 * @property keyProvider The provider to get the key.
 */
class ShortcutUsageReportTask(
    context: Context,
    db: ShortcutDatabase,
    private val type: ShortcutType,
    private val payloadSource: PayloadSource?,
    private val keyProvider: KeyProvider
) : ShortcutTaskBase(context, db, null) {
    /**
     * Run the shortcut usage report task.
     * The report is about the usage of a shortcut, and the priority is updated based on the last usage time.
     */
    override suspend fun run() {
        // Without a key there is nothing to look up or store, so the report is dropped without any
        // change.
        val key = keyProvider.key ?: return
        val shortcutCandidate = getOrCreate(type, key)
        val now = Date()
        val priority = shortcutCandidate.priority
        val lastUsage = shortcutCandidate.lastUsage

        // Example: last used 10 minutes ago adds 1; used 20 minutes ago or never adds 10. Exactly
        // 15 minutes still counts as recent.
        val priorityIncrement = if (lastUsage != null && now.time - lastUsage.time <= MAX_AGE_MILLIS) {
            // used again shortly after the last usage - small increment
            1
        } else {
            // first or not recent usage - large increment
            10
        }
        shortcutCandidate.priority = priority + priorityIncrement

        shortcutCandidate.lastUsage = now
        // The payload is replaced on every report and becomes null when there is no payloadSource.
        shortcutCandidate.payload = payloadSource?.createPayload()
        db.insertOrUpdate(shortcutCandidate)
        store(shortcutCandidate)
    }

    /**
     * Get or create a shortcut candidate based on the given type and key.
     *
     * @param type The type of the shortcut.
     * @param key The key of the shortcut.
     * @return The shortcut candidate.
     */
    suspend fun getOrCreate(type: ShortcutType?, key: String?): ShortcutCandidate {
        // A new candidate starts at priority 0, so its first report leaves it at 10.
        return db.find(type, key) ?: ShortcutCandidate(type, key).apply {
            priority = ZERO_INDEX
        }
    }

    companion object {
        const val ZERO_INDEX: Int = 0
        val MAX_AGE_MILLIS: Long = TimeUnit.MINUTES.toMillis(15)
    }
}
