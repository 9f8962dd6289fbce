/*
 * Dagger factory for MessageViewModel that keeps one provider per constructor dependency: the
 * repository, the shared-preferences wrapper and the network-time helper. The constructor and
 * create only store these providers; nothing is resolved until get runs. get then resolves all
 * three and passes them to newInstance, which calls the view-model constructor.
 */
package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {

    private final Provider<MessageRepository> messageRepositoryProvider;

    private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

    public MessageViewModel_Factory(
            @NonNull final Provider<MessageRepository> messageRepositoryProvider,
            @NonNull final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
            @NonNull final Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    }

    @Override
    @NonNull
    public MessageViewModel get() {
        // The providers are queried in constructor-parameter order, and every call builds a new
        // MessageViewModel, so two calls give two separate view models unless the caller keeps the
        // first.
        return newInstance(messageRepositoryProvider.get(), sharedPrefsWrapperProvider.get(), networkTimeUtilsProvider.get());
    }

    public static MessageViewModel_Factory create(
            @NonNull final Provider<MessageRepository> messageRepositoryProvider,
            @NonNull final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
            @NonNull final Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        return new MessageViewModel_Factory(messageRepositoryProvider, sharedPrefsWrapperProvider, networkTimeUtilsProvider);
    }

    /**
     * Takes dependencies that are already resolved; the argument order must match the
     * MessageViewModel constructor, so reordering the parameters there means changing them here
     * too.
     */
    public static MessageViewModel newInstance(
            @NonNull final MessageRepository messageRepository,
            @NonNull final SharedPrefsWrapper sharedPrefsWrapper,
            @NonNull final NetworkTimeUtils networkTimeUtils) {
        return new MessageViewModel(messageRepository, sharedPrefsWrapper, networkTimeUtils);
    }
}
