package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import haf.nc7;
import haf.x82;

/**
 * Builds MessageViewModel from three providers, which are held here and resolved only when get is
 * called.
 */
public final class MessageViewModel_Factory implements x82<MessageViewModel> {

    private final nc7<MessageRepository> messageRepositoryProvider;

    private final nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider;

    private final nc7<NetworkTimeUtils> networkTimeUtilsProvider;

    public MessageViewModel_Factory(
            @NonNull final nc7<MessageRepository> messageRepositoryProvider,
            @NonNull final nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider,
            @NonNull final nc7<NetworkTimeUtils> networkTimeUtilsProvider) {
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    }

    @Override
    @NonNull
    public MessageViewModel get() {
        // Each get resolves all three providers again and builds a new view model. The argument
        // order must match the MessageViewModel constructor: repository, shared prefs wrapper,
        // network time utils.
        return newInstance(messageRepositoryProvider.get(), sharedPrefsWrapperProvider.get(), networkTimeUtilsProvider.get());
    }

    public static MessageViewModel_Factory create(
            @NonNull final nc7<MessageRepository> messageRepositoryProvider,
            @NonNull final nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider,
            @NonNull final nc7<NetworkTimeUtils> networkTimeUtilsProvider) {
        return new MessageViewModel_Factory(messageRepositoryProvider, sharedPrefsWrapperProvider, networkTimeUtilsProvider);
    }

    /**
     * Builds from ready instances without any provider.
     */
    public static MessageViewModel newInstance(
            @NonNull final MessageRepository messageRepository,
            @NonNull final SharedPrefsWrapper sharedPrefsWrapper,
            @NonNull final NetworkTimeUtils networkTimeUtils) {
        return new MessageViewModel(messageRepository, sharedPrefsWrapper, networkTimeUtils);
    }
}
