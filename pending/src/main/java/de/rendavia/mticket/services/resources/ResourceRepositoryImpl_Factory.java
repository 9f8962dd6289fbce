package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.peer.resource.ResourceDao;

import haf.nc7;
import haf.x82;

/**
 * ResourceRepositoryImpl needs only a ResourceDao, and the DAO goes straight through the
 * constructor.
 */
public final class ResourceRepositoryImpl_Factory implements x82<ResourceRepositoryImpl> {
    private final nc7<ResourceDao> resourceDaoProvider;

    public ResourceRepositoryImpl_Factory(nc7<ResourceDao> resourceDaoProvider) {
        this.resourceDaoProvider = resourceDaoProvider;
    }

    public static ResourceRepositoryImpl_Factory create(nc7<ResourceDao> resourceDaoProvider) {
        return new ResourceRepositoryImpl_Factory(resourceDaoProvider);
    }

    public static ResourceRepositoryImpl newInstance(ResourceDao resourceDao) {
        return new ResourceRepositoryImpl(resourceDao);
    }

    /**
     * Reads the DAO from the held nc7 on every call and wraps it in a new ResourceRepositoryImpl.
     */
    @Override
    public ResourceRepositoryImpl get() {
        return newInstance(resourceDaoProvider.get());
    }
}
