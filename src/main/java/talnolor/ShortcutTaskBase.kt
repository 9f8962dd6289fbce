package talnolor

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import de.talnolor.shortcuts.ShortcutCandidate

/**
 * A task on the shortcut candidates. After a candidate is stored, the top candidates are the
 * app's dynamic shortcuts (with [icon], if given) and the shortcuts of the others are removed.
 */
abstract class ShortcutTaskBase(val context: Context, val db: ShortcutDatabase, val icon: IconCompat?) {

    abstract suspend fun run()

    suspend fun store(candidate: ShortcutCandidate) {
        val top = db.topCandidates()
        val shown = ShortcutManagerCompat.getDynamicShortcuts(context).map { it.id }
        val dropped = db.findBySystemIds(shown).filter { old -> top.none { it.systemId == old.systemId } }
        ShortcutManagerCompat.removeDynamicShortcuts(context, dropped.map { it.systemId })
        dropped.forEach { it.registered = false }
        val shortcuts = top.mapNotNull { shortcutOf(it) }
        top.forEach { it.registered = shortcuts.any { s -> s.id == it.systemId } }
        shortcuts.forEach { ShortcutManagerCompat.pushDynamicShortcut(context, it) }
        db.update(dropped + top)
    }

    /** The shortcut that opens the candidate's request, as the app handles a dynamic shortcut. */
    private fun shortcutOf(candidate: ShortcutCandidate): ShortcutInfoCompat? {
        val builder = when (val request = RequestParams.parse(candidate.payload)) {
            is TripRequest -> ShortcutIntentBuilder(request)
            is StboardProfile -> ShortcutIntentBuilder(request)
            else -> return null
        }
        builder.shortcutType = candidate.type?.name
        builder.shortcutKey = candidate.key
        return ShortcutInfoCompat.Builder(context, candidate.systemId)
            .setShortLabel(builder.sourceLabel)
            .setIntent(builder.buildIntent(context))
            .apply { icon?.let { setIcon(it) } }
            .build()
    }
}
