package de.rendavia.mticket.view.viewtypes.choice;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Injects the product repository and coroutine dispatchers into ViewTypeChoiceSubProduct fields.
 * The providers are queried again on every injectMembers call.
 */
public final class ViewTypeChoiceSubProduct_MembersInjector implements jz5<ViewTypeChoiceSubProduct> {
  private final nc7<ProductRepository> productRepositoryProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public ViewTypeChoiceSubProduct_MembersInjector(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static jz5<ViewTypeChoiceSubProduct> create(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new ViewTypeChoiceSubProduct_MembersInjector(productRepositoryProvider, coDispatchersProvider);
  }

  @Override
  public void injectMembers(ViewTypeChoiceSubProduct instance) {
    injectProductRepository(instance, productRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }

  /**
   * The static setters write directly into the instance fields, so a single dependency can be set
   * without an injector instance.
   */
  public static void injectProductRepository(ViewTypeChoiceSubProduct instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void injectCoDispatchers(ViewTypeChoiceSubProduct instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }
}
