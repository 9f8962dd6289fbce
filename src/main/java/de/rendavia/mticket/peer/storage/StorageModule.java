/*
 * Maps each storage implementation class to the interface it is provided as for injection.
 */
package de.rendavia.mticket.peer.storage;

public interface StorageModule {
    StorageRepository storageRepository(StorageRepositoryImpl storageRepositoryImpl);

    StorageRepositoryWrapper storageRepositoryWrapper(StorageRepositoryWrapperImpl storageRepositoryWrapperImpl);
}
