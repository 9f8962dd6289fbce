/*
 * Dagger factory that builds MessageRepositoryImpl from a provider of MessageDao.
 */
package de.rendavia.mticket.messages;

import androidx.annotation.NonNull;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {

    private final Provider<MessageDao> messageDaoProvider;

    public MessageRepositoryImpl_Factory(@NonNull final Provider<MessageDao> messageDaoProvider) {
        this.messageDaoProvider = messageDaoProvider;
    }

    @Override
    @NonNull
    public MessageRepositoryImpl get() {
        // Nothing is cached here: each get asks the provider for a DAO and constructs a new
        // repository, so sharing one instance is up to whoever calls get.
        return newInstance(messageDaoProvider.get());
    }

    public static MessageRepositoryImpl_Factory create(
            @NonNull final Provider<MessageDao> messageDaoProvider) {
        return new MessageRepositoryImpl_Factory(messageDaoProvider);
    }

    /**
     * Builds the repository from an already resolved DAO, without needing a factory instance.
     */
    public static MessageRepositoryImpl newInstance(@NonNull final MessageDao messageDao) {
        return new MessageRepositoryImpl(messageDao);
    }
}
