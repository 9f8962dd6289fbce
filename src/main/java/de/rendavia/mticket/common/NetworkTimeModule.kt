/*
 * A Dagger module that binds NetworkTimeUtilsImpl as NetworkTimeUtils and provides one
 * process-wide TimeProvider, cached in NetworkTime.shared.
 */
package de.rendavia.mticket.common

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.SupervisorJob
import haf.NetworkTime
import haf.TimeProvider
import kotlinx.coroutines.CoroutineScope

@Module
interface NetworkTimeModule {

    @Binds
    fun networkTime(impl: NetworkTimeUtilsImpl): NetworkTimeUtils

    companion object {

        @Provides
        fun timeProvider(context: Context): TimeProvider {
            // Shared provider, created once with double-checked locking
            NetworkTime.shared?.let { return it }
            synchronized(NetworkTime.lock) {
                // A second check under the lock stops two racing threads from both creating
                // providers.
                NetworkTime.shared?.let { return it }
                // The application context and an unparented SupervisorJob scope let the provider
                // outlive its caller.
                val provider = NetworkTime.create(context.applicationContext, CoroutineScope(SupervisorJob()))
                NetworkTime.shared = provider
                return provider
            }
        }

    }

}
