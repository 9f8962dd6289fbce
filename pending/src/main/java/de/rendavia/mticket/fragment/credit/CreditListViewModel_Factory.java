package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.buyticket.category.CategoryRepository;
import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;

import haf.kja;
import haf.nc7;
import haf.x82;

/**
 * Builds a CreditListViewModel from four nc7 sources. Every get() call builds a new view model.
 */
public final class CreditListViewModel_Factory implements x82<CreditListViewModel> {
  private final nc7<CreditRepository> creditRepositoryProvider;

  private final nc7<ProductRepository> productRepositoryProvider;

  private final nc7<CategoryRepository> categoryRepositoryProvider;

  private final nc7<kja> workManagerProvider;

  public CreditListViewModel_Factory(nc7<CreditRepository> creditRepositoryProvider,
      nc7<ProductRepository> productRepositoryProvider,
      nc7<CategoryRepository> categoryRepositoryProvider,
      nc7<kja> workManagerProvider) {
    this.creditRepositoryProvider = creditRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public CreditListViewModel get() {
    // Arguments follow the constructor order: credit, product and category repository, then the
    // kja value.
    return newInstance(creditRepositoryProvider.get(), productRepositoryProvider.get(), categoryRepositoryProvider.get(), workManagerProvider.get());
  }

  public static CreditListViewModel_Factory create(
      nc7<CreditRepository> creditRepositoryProvider,
      nc7<ProductRepository> productRepositoryProvider,
      nc7<CategoryRepository> categoryRepositoryProvider,
      nc7<kja> workManagerProvider) {
    return new CreditListViewModel_Factory(creditRepositoryProvider, productRepositoryProvider, categoryRepositoryProvider, workManagerProvider);
  }

  /**
   * Builds the view model directly from values the caller already holds. Keep the parameter order
   * the same as the constructor.
   */
  public static CreditListViewModel newInstance(CreditRepository creditRepository,
      ProductRepository productRepository, CategoryRepository categoryRepository,
      kja workManager) {
    return new CreditListViewModel(creditRepository, productRepository, categoryRepository, workManager);
  }
}
