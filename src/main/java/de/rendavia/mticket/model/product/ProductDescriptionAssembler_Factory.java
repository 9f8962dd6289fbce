/*
 * Dagger-style factory that builds a ProductDescriptionAssembler from a Context provider. get()
 * asks the provider for a Context on each call and passes it to newInstance, so every get()
 * returns a new assembler.
 */
package de.rendavia.mticket.model.product;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductDescriptionAssembler_Factory implements Factory<ProductDescriptionAssembler> {
  private final Provider<Context> contextProvider;

  public ProductDescriptionAssembler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProductDescriptionAssembler get() {
    return newInstance(contextProvider.get());
  }

  public static ProductDescriptionAssembler_Factory create(Provider<Context> contextProvider) {
    return new ProductDescriptionAssembler_Factory(contextProvider);
  }

  /**
   * Builds an assembler directly from a Context, without needing a factory instance.
   */
  public static ProductDescriptionAssembler newInstance(Context context) {
    return new ProductDescriptionAssembler(context);
  }
}
