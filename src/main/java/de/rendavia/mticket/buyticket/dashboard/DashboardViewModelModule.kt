/*
 * Dagger module that puts DashboardViewModel into the graph's ViewModel map under its class key
 * and provides a WorkManager.
 */
package de.rendavia.mticket.buyticket.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import de.rendavia.mticket.di.core.ViewModelKey

@Module
interface DashboardViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(clazz = DashboardViewModel::class)
    fun provideDashboardViewModel(viewModel: DashboardViewModel): ViewModel

    companion object {
        /**
         * Unscoped, so each injection calls getInstance, which returns the process-wide
         * WorkManager for the Context.
         */
        @Provides
        fun workManager(context: Context): WorkManager = WorkManager.getInstance(context)
    }
}
