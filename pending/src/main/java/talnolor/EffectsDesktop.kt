/*
 * Immutable value holder for a single center, with data-class equality.
 */
package talnolor

data class EffectsDesktop(
    val center: Center,
)
