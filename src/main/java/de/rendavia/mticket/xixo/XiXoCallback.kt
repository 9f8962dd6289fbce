package de.rendavia.mticket.xixo

/**
 * Told when a check-in/check-out step (such as preparing the logout) has finished or failed.
 */
interface XiXoCallback {
    fun onComplete()

    fun onError(throwable: Throwable)
}
