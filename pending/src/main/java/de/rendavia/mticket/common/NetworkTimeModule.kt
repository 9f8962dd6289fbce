package de.rendavia.mticket.common

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.SupervisorJob
import haf.en9
import haf.ln9
import kotlinx.coroutines.CoroutineScope

@Module
interface NetworkTimeModule {

    @Binds
    fun networkTime(impl: NetworkTimeUtilsImpl): NetworkTimeUtils

    companion object {

        @Provides
        fun timeProvider(context: Context): en9 {
            // Shared provider, created once with double-checked locking
            ln9.b?.let { return it }
            // The second check inside the lock stops two threads from each creating a provider.
            synchronized(ln9.a) {
                ln9.b?.let { return it }
                // The application context keeps the shared provider from holding an activity.
                val provider = ln9.a(context.applicationContext, CoroutineScope(SupervisorJob()))
                ln9.b = provider
                return provider
            }
        }

    }

}
