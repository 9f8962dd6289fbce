/*
 * Builds HtaccessRepositoryImpl instances for Dagger. Each get() takes a HtaccessDao from the
 * provider and passes it to newInstance, so every call yields a new repository. create only wraps
 * the provider.
 */
package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.peer.manifest.HtaccessDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HtaccessRepositoryImpl_Factory implements Factory<HtaccessRepositoryImpl> {
    private final Provider<HtaccessDao> htaccessDaoProvider;

    public HtaccessRepositoryImpl_Factory(Provider<HtaccessDao> htaccessDao) {
        this.htaccessDaoProvider = htaccessDao;
    }

    @Override
    public HtaccessRepositoryImpl get() {
        return newInstance(this.htaccessDaoProvider.get());
    }

    public static HtaccessRepositoryImpl_Factory create(Provider<HtaccessDao> htaccessDao) {
        return new HtaccessRepositoryImpl_Factory(htaccessDao);
    }

    /**
     * Builds a repository straight from a DAO that is already at hand, with no provider involved.
     */
    public static HtaccessRepositoryImpl newInstance(HtaccessDao htaccessDao) {
        return new HtaccessRepositoryImpl(htaccessDao);
    }
}
