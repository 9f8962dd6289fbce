/*
 * Keeps the launcher's dynamic shortcuts in step with the quick-access places. When the observed
 * list of history items changes, HistoryObserver hands it to ShortcutRefresher, which calls
 * setShortcuts. Each place becomes a shortcut keyed by its history key that starts the app with
 * the TAKE_ME action and the location's identity key.
 */
package talnolor

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp

/**
 * The app's dynamic shortcuts: one for each place of quick access.
 */
class DynamicShortcutManager(val activity: TalnolorBaseActivity) {
    val lifecycleOwner: LifecycleOwner
        get() = activity

    fun setShortcuts(items: List<HistoryItem<SmartLocation>>) {
        // Only as many items as the launcher allows per activity are used, e.g. with a limit of 4
        // and six places the last two get no shortcut.
        val shortcuts = items.take(ShortcutManagerCompat.getMaxShortcutCountPerActivity(activity)).map { item ->
            val intent = android.content.Intent(activity, TalnolorApp::class.java)
                .setAction("de.talnolor.android.actions.TAKE_ME")
                .putExtra("de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY", item.data.location.identityKey())
            ShortcutInfoCompat.Builder(activity, item.key)
                .setShortLabel(item.data.title ?: item.data.location.name)
                .setIntent(intent)
                .build()
        }
        // Only the places' shortcuts are replaced: those of frequent trips (ShortcutTaskBase) stay.
        val ids = shortcuts.map { it.id }
        // Old place shortcuts whose ids are not reused are removed, e.g. existing A and B with new
        // A and C removes only B; the push then updates A.
        ShortcutManagerCompat.removeDynamicShortcuts(activity, ShortcutManagerCompat.getDynamicShortcuts(activity)
            .filter { it.intent.action == "de.talnolor.android.actions.TAKE_ME" && it.id !in ids }.map { it.id })
        shortcuts.forEach { ShortcutManagerCompat.pushDynamicShortcut(activity, it) }
    }

    class HistoryObserver(val refresher: ShortcutRefresher) : Observer<List<HistoryItem<SmartLocation>>> {
        override fun onChanged(value: List<HistoryItem<SmartLocation>>) = refresher.refresh(value)
    }
}

/** Renews the dynamic shortcuts when the places change. */
class ShortcutRefresher(val manager: DynamicShortcutManager) {
    fun refresh(items: List<HistoryItem<SmartLocation>>) = manager.setShortcuts(items)
}
