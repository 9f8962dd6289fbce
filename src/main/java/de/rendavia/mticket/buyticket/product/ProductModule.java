/*
 * Declares how the two product repository interfaces are supplied: each method takes an
 * implementation as its parameter and exposes it as the interface it returns.
 */
package de.rendavia.mticket.buyticket.product;

public interface ProductModule {

    ProductRepository productRepository(ProductRepositoryImpl productRepositoryImpl);

    ProductRepositoryWrapper productRepositoryWrapper(ProductRepositoryWrapperImpl productRepositoryWrapperImpl);

}
