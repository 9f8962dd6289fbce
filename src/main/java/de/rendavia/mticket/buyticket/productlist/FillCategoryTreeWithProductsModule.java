package de.rendavia.mticket.buyticket.productlist;

/**
 * Module binding {FillCategoryTreeWithProductsUseCaseImpl} as {FillCategoryTreeWithProductsUseCase}.
 */
public interface FillCategoryTreeWithProductsModule {

    /**
     * Provides {FillCategoryTreeWithProductsUseCase}.
     *
     * @param providedView provided implementation {FillCategoryTreeWithProductsUseCaseImpl}
     * @return use case {FillCategoryTreeWithProductsUseCase}
     */
    FillCategoryTreeWithProductsUseCase fillCategoryTreeWithProductsUseCaseImpl(FillCategoryTreeWithProductsUseCaseImpl providedView);
}
