/*
 * Hands out the manager behind a NavigationService binding; any other binder throws
 * IllegalArgumentException naming the binder's class.
 */
package de.talnolor.navigation

import android.os.IBinder
import talnolor.NavigationManager

/** The navigation manager of a bound [NavigationService]. */
object NavigationManagerProvider {
    @JvmStatic
    fun managerFromService(service: IBinder): NavigationManager =
        (service as? NavigationService.LocalBinder ?: throw IllegalArgumentException("Unexpected binder " + service.javaClass.name)).navigationManager
}
