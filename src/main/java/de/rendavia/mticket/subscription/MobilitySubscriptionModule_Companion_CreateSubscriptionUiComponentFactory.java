/*
 * Supplies a SubscriptionUiComponent by resolving a Context and a SubscriptionUseCases from their
 * providers and passing them to
 * MobilitySubscriptionModule.Companion.createSubscriptionUiComponent. The static
 * createSubscriptionUiComponent does the delegation and rejects a null result, and get() feeds it
 * newly resolved provider values on each call.
 */
package de.rendavia.mticket.subscription;

import android.content.Context;

import haf.SubscriptionUiComponent;
import haf.SubscriptionUseCases;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory implements Factory<SubscriptionUiComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionUseCases> subscriptionUseCasesProvider;

  public MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory(
      Provider<Context> contextProvider,
      Provider<SubscriptionUseCases> subscriptionUseCasesProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionUseCasesProvider = subscriptionUseCasesProvider;
  }

  @Override
  public SubscriptionUiComponent get() {
    // The Context is resolved before the use cases. Each call goes through the companion method
    // again rather than reusing an earlier component.
    return createSubscriptionUiComponent(contextProvider.get(), subscriptionUseCasesProvider.get());
  }

  public static MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory create(
      Provider<Context> contextProvider,
      Provider<SubscriptionUseCases> subscriptionUseCasesProvider) {
    return new MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory(contextProvider, subscriptionUseCasesProvider);
  }

  /**
   * The module companion builds the component, and checkNotNullFromProvides then throws a
   * NullPointerException if the result is null, so callers of get() never receive a null
   * component.
   */
  public static SubscriptionUiComponent createSubscriptionUiComponent(Context context,
      SubscriptionUseCases subscriptionUseCases) {
    SubscriptionUiComponent component = MobilitySubscriptionModule.Companion.createSubscriptionUiComponent(context, subscriptionUseCases);
    // the provided value must not be null
    Preconditions.checkNotNullFromProvides(component);
    return component;
  }
}
