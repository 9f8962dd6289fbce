/*
 * Maps a StorableProductRepositoryImpl to the StorableProductRepository interface it is returned
 * as.
 */
package de.rendavia.mticket.peer.product;

public interface StorableModule {
    StorableProductRepository storableRepository(StorableProductRepositoryImpl storableProductRepositoryImpl);
}
