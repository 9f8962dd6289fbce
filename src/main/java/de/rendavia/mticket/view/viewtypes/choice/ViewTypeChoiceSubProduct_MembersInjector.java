/*
 * Dagger member injector for ViewTypeChoiceSubProduct: it holds providers for the product
 * repository and the coroutine dispatchers, and writes their values into the instance's fields.
 * The static inject methods set one field each and can be called on their own; injectMembers calls
 * both.
 */
package de.rendavia.mticket.view.viewtypes.choice;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ViewTypeChoiceSubProduct_MembersInjector implements MembersInjector<ViewTypeChoiceSubProduct> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public ViewTypeChoiceSubProduct_MembersInjector(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static MembersInjector<ViewTypeChoiceSubProduct> create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new ViewTypeChoiceSubProduct_MembersInjector(productRepositoryProvider, coDispatchersProvider);
  }

  @Override
  public void injectMembers(ViewTypeChoiceSubProduct instance) {
    // Calls get() on each provider for every injected instance, the repository first and then the
    // dispatchers.
    injectProductRepository(instance, productRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }

  public static void injectProductRepository(ViewTypeChoiceSubProduct instance,
      ProductRepository productRepository) {
    // Assigns the field directly, so the field must stay visible from this package.
    instance.productRepository = productRepository;
  }

  public static void injectCoDispatchers(ViewTypeChoiceSubProduct instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }
}
