/*
 * Stands in for an interaction source in previews: each collection of interactions yields only the
 * optional initial interaction, emit does nothing, and tryEmit always returns false.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PreviewInteractionSource(
    private val initialInteraction: Interaction?
) : Emitter {

    override fun interactions(): Flow<Interaction> = flow {
        initialInteraction?.let { emit(it) }
    }

    override suspend fun emit(interaction: Interaction) {
        // Preview source doesn't emit new interactions
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return false
    }
}
