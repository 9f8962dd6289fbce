package talnolor

import androidx.compose.ui.Modifier

val NoOpInspector: (InspectorInfo.() -> Unit) = {}
val DEBUG_ENABLED = false

/**
 * Surrounds [wrapped] with a single inspector info element at its start and its end.
 */
fun Modifier.inspectable(
    inspectorInfo: InspectorInfo.() -> Unit,
    wrapped: Modifier
): Modifier {
    val inspectorInfoWrapper = InspectorInfoWrapper(inspectorInfo)
    // The same wrapper opens the chain and its element closes it, marking the span that the
    // inspector info covers.
    return this
        .then(inspectorInfoWrapper)
        .then(wrapped)
        .then(inspectorInfoWrapper.element)
}
