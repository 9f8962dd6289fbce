/*
 * Produces ResourceRepositoryImpl objects from a ResourceDao: get() asks the held Provider for a
 * DAO and passes it to newInstance, which calls the constructor. Nothing is cached here.
 */
package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.peer.resource.ResourceDao;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class ResourceRepositoryImpl_Factory implements Factory<ResourceRepositoryImpl> {
    private final Provider<ResourceDao> resourceDaoProvider;

    public ResourceRepositoryImpl_Factory(Provider<ResourceDao> resourceDaoProvider) {
        this.resourceDaoProvider = resourceDaoProvider;
    }

    public static ResourceRepositoryImpl_Factory create(Provider<ResourceDao> resourceDaoProvider) {
        return new ResourceRepositoryImpl_Factory(resourceDaoProvider);
    }

    /**
     * Skips the Provider entirely, for callers that already hold a DAO; get() goes through this
     * same path.
     */
    public static ResourceRepositoryImpl newInstance(ResourceDao resourceDao) {
        return new ResourceRepositoryImpl(resourceDao);
    }

    /**
     * Reads the DAO from the held Provider on every call and wraps it in a new ResourceRepositoryImpl.
     */
    @Override
    public ResourceRepositoryImpl get() {
        return newInstance(resourceDaoProvider.get());
    }
}
