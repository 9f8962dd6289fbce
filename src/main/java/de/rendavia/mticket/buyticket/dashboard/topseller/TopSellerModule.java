/*
 * Pairs each top-seller interface with an implementation type: each abstract method accepts an
 * implementation and yields the matching interface type for injection.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller;

public interface TopSellerModule {

    public abstract TopSellerRepository topSellerRepository(TopSellerRepositoryImpl topSellerRepository);

    public abstract TopSellerRepositoryWrapper topSellerWrapper(TopSellerRepositoryWrapperImpl topSellerRepositoryWrapper);
}
