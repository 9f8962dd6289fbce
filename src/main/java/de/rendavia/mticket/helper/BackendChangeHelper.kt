/*
 * Keeps a process-wide set of listeners and runs a backend change on the IO dispatcher through the
 * main component's use case. Listeners hear of the change on the main thread, and only when the
 * use case returns SUCCESS. Errors reach listeners only through notifyBackendChangeError, which
 * runs them on the calling thread.
 */
package de.rendavia.mticket.helper

import android.content.Context
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.di.product.MainComponentLocator
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BackendChangeHelper private constructor() {
    companion object {
        /**
         * Adding the same listener twice keeps one entry. Iteration works on a snapshot, so a
         * listener may remove itself during a callback without breaking the loop.
         */
        private val sBackendChangeEventListeners =
            CopyOnWriteArraySet<BackendChangeEventListener>()


        @JvmStatic
        fun addBackendChangeEventListener(listener: BackendChangeEventListener) {
            sBackendChangeEventListeners.add(listener)
        }

        @JvmStatic
        fun removeBackendChangeEventListener(listener: BackendChangeEventListener) {
            sBackendChangeEventListeners.remove(listener)
        }

        @JvmStatic
        fun executeBackendChange(context: Context, backend: Backend) {
            // Read before launching, so switching from backend A to B reports (A, B) to listeners.
            val oldBackendKey = BackendManager.getActiveBackend().key

            // This scope is not bound to any lifecycle. A result other than SUCCESS notifies no
            // listener here.
            CoroutineScope(Dispatchers.IO).launch {
                val useCase = MainComponentLocator.getMainComponent(context).backendChangeUseCase
                if (useCase.changeBackend(backend) is BackendChangeUseCaseImpl.BackendChangeResult.SUCCESS) {

                    // Listeners are notified on the main thread
                    withContext(Dispatchers.Main) {
                        for (l in sBackendChangeEventListeners) {
                            l.onBackendChanged(oldBackendKey, backend.key)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun notifyBackendChangeError(throwable: Throwable) {
            for (l in sBackendChangeEventListeners) {
                l.onBackendChangeError(throwable)
            }
        }
    }
}
