/*
 * Receives a registration's outcome: onRegistered, or onError with a MoticsError.
 */
package de.cydenor.etmo.api.listener

import de.cydenor.etmo.api.error.MoticsError

/**
 * Result of [de.cydenor.etmo.api.Motics.register].
 */
interface RegisterListener {
    fun onRegistered()

    fun onError(error: MoticsError)
}
