/*
 * Outcomes a dialog reports to its callback; only Positive carries a value.
 */
package de.rendavia.mticket.view.viewtypes.choice.dialog

sealed class DialogResult<T> {
    class Neutral<T> : DialogResult<T>()
    class Cancel<T> : DialogResult<T>()
    data class Positive<T>(val value: T) : DialogResult<T>()
}
