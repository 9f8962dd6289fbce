/*
 * Dagger module for the ticket user screens. It adds the edit and list ViewModels to a multibound
 * map keyed by their class, binds the repository and wrapper interfaces to their implementations,
 * and provides the app's files directory as a File.
 */
package de.rendavia.mticket.fragment.ticketuser

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import de.rendavia.mticket.di.core.ViewModelKey
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import de.rendavia.mticket.model.ticketuser.TicketUserRepositoryImpl
import de.rendavia.mticket.model.ticketuser.TicketUserRepositoryWrapper
import de.rendavia.mticket.model.ticketuser.TicketUserRepositoryWrapperImpl
import java.io.File

@Module
interface TicketUserModule {
    @Binds
    @IntoMap
    @ViewModelKey(clazz = TicketUserEditViewModel::class)
    fun provideTicketUserEditViewModel(viewModel: TicketUserEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(clazz = TicketUserListViewModel::class)
    fun provideTicketUserListViewModel(viewModel: TicketUserListViewModel): ViewModel

    @Binds
    fun repository(repositoryImpl: TicketUserRepositoryImpl): TicketUserRepository

    @Binds
    fun wrapper(wrapperImpl: TicketUserRepositoryWrapperImpl): TicketUserRepositoryWrapper

    companion object {
        @Provides
        fun fileDir(context: Context): File = context.filesDir
    }
}
