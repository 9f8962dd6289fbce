/*
 * Builds a CategoryRepositoryImpl from a SharedPrefsWrapper and a CoDispatchers, taking both from
 * providers each time get() is called.
 */
package de.rendavia.mticket.buyticket.category;

import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CategoryRepositoryImpl_Factory implements Factory<CategoryRepositoryImpl> {
  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public CategoryRepositoryImpl_Factory(Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public CategoryRepositoryImpl get() {
    // Fetches both dependencies when called and builds a new repository on every call, so this
    // factory caches no instance.
    return newInstance(sharedPrefsWrapperProvider.get(), coDispatchersProvider.get());
  }

  /**
   * Static entry point that wraps the two providers without calling either of them.
   */
  public static CategoryRepositoryImpl_Factory create(
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new CategoryRepositoryImpl_Factory(sharedPrefsWrapperProvider, coDispatchersProvider);
  }

  /**
   * Calls the constructor directly, with no providers; the argument order matches
   * CategoryRepositoryImpl's constructor.
   */
  public static CategoryRepositoryImpl newInstance(SharedPrefsWrapper sharedPrefsWrapper,
      CoDispatchers coDispatchers) {
    return new CategoryRepositoryImpl(sharedPrefsWrapper, coDispatchers);
  }
}
