package talnolor

import androidx.savedstate.SavedStateRegistry

/**
 * A lambda that removes a key from a saved state registry.
 * The key is only removed if [enabled] is set.
 *
 * @property enabled Whether the key should be removed.
 * @property registry The saved state registry.
 * @property key The key to remove from the registry.
 */
class SavedStateRemoveLambda(
    val enabled: Boolean,
    val registry: SavedStateRegistry,
    val key: String
) : () -> Unit {
    override fun invoke() {
        // When disabled this does nothing, so the provider registered under key stays in the
        // registry.
        if (enabled) registry.unregisterSavedStateProvider(key)
    }
}
