/*
 * Receives a reset's outcome: onReset, or onError with a MoticsError.
 */
package de.cydenor.etmo.api.listener

import de.cydenor.etmo.api.error.MoticsError

/**
 * Result of [de.cydenor.etmo.api.Motics.reset].
 */
interface ResetListener {
    fun onReset()

    fun onError(error: MoticsError)
}
