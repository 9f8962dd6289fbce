/*
 * Supplies CreditListViewModel instances. get pulls one value from each of four Providers and
 * passes them to newInstance, which calls the constructor. create is a static counterpart of the
 * constructor. newInstance can also be used alone when all four values are ready. Nothing is
 * cached between calls, so each view model holds whatever the Providers return at that moment.
 */
package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.buyticket.category.CategoryRepository;
import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;

import androidx.work.WorkManager;
import dagger.internal.Provider;
import dagger.internal.Factory;

/**
 * Builds a CreditListViewModel from four Provider sources. Every get() call builds a new view model.
 */
public final class CreditListViewModel_Factory implements Factory<CreditListViewModel> {
  /**
   * Each Provider field is read once per get call and never replaced after construction.
   */
  private final Provider<CreditRepository> creditRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<WorkManager> workManagerProvider;

  public CreditListViewModel_Factory(Provider<CreditRepository> creditRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WorkManager> workManagerProvider) {
    this.creditRepositoryProvider = creditRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public CreditListViewModel get() {
    // Arguments follow the constructor order: credit, product and category repository, then the
    // WorkManager value.
    return newInstance(creditRepositoryProvider.get(), productRepositoryProvider.get(), categoryRepositoryProvider.get(), workManagerProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static entry point.
   */
  public static CreditListViewModel_Factory create(
      Provider<CreditRepository> creditRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WorkManager> workManagerProvider) {
    return new CreditListViewModel_Factory(creditRepositoryProvider, productRepositoryProvider, categoryRepositoryProvider, workManagerProvider);
  }

  /**
   * Called by get and callable directly. It performs no checks of its own and hands the four
   * values straight to the constructor in the same order.
   */
  public static CreditListViewModel newInstance(CreditRepository creditRepository,
      ProductRepository productRepository, CategoryRepository categoryRepository,
      WorkManager workManager) {
    return new CreditListViewModel(creditRepository, productRepository, categoryRepository, workManager);
  }
}
