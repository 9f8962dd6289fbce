package talnolor

import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

internal class FocusableNode(
  var callback: Emitter<Interaction>
) : Modifier.Node() {
  var pendingFocus: EmptyMarker? =null


  // Emits through the node's scope while attached, otherwise falls back to a non-suspending emit.
  fun emitWithFallback(source: Emitter<Interaction>, interaction: Interaction) {
    if (isAttached) {
      // The launched emit is cancelled with the node's scope if the node detaches first.
      coroutineScope.launch { source.emit(interaction) }
    } else {
      source.tryEmit(interaction)
    }
  }
}
