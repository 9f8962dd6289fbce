/*
 * Two Modifier extensions that chain a Compose semantics element onto the receiver with then,
 * either clearing and replacing the subtree's semantics or appending properties, with
 * mergeDescendants passed through.
 */
package talnolor

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.AppendedSemanticsElement
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement

import java.util.concurrent.atomic.AtomicInteger

val idCounter = AtomicInteger(0)

fun Modifier.clearAndSetSemantics(
    properties: (SemanticsReceiver) -> Unit
): Modifier = this.then(
    ClearAndSetSemanticsElement(properties)
)

fun Modifier.appendSemantics(
    mergeDescendants: Boolean,
    properties: (SemanticsReceiver) -> Unit
) = this.then(
    AppendedSemanticsElement(properties, mergeDescendants)
)
