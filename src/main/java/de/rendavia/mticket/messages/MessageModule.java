/*
 * Dagger bindings for the messages feature: MessageRepository requests are served by
 * MessageRepositoryImpl, and MessageViewModel goes into the multibound ViewModel map keyed by its
 * own class.
 */
package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

@Module
public interface MessageModule {

    @Binds
    @NonNull
    MessageRepository repository(@NonNull final MessageRepositoryImpl repository);

    @Binds
    @IntoMap
    @ViewModelKey(clazz = MessageViewModel.class)
    @NonNull
    ViewModel provideViewModel(@NonNull final MessageViewModel viewModel);
}
