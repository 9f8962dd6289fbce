/*
 * Maps ProductPresetRepositoryImpl to the ProductPresetRepository interface it returns.
 */
package de.rendavia.mticket.buyticket.product;

public interface ProductPresetModule {

    ProductPresetRepository productPresetRepository(ProductPresetRepositoryImpl productPresetRepositoryImpl);

}
