package de.rendavia.mticket.subscription;

import android.content.Context;

import haf.SubscriptionUiComponent;
import haf.SubscriptionUseCases;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Supplies SubscriptionUiComponent by delegating to MobilitySubscriptionModule.Companion. The
 * factory keeps no state beyond the two providers.
 */
public final class MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory implements x82<SubscriptionUiComponent> {
  private final nc7<Context> contextProvider;

  private final nc7<SubscriptionUseCases> subscriptionUseCasesProvider;

  public MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory(
      nc7<Context> contextProvider,
      nc7<SubscriptionUseCases> subscriptionUseCasesProvider) {
    this.contextProvider = contextProvider;
    this.subscriptionUseCasesProvider = subscriptionUseCasesProvider;
  }

  @Override
  public SubscriptionUiComponent get() {
    return createSubscriptionUiComponent(contextProvider.get(), subscriptionUseCasesProvider.get());
  }

  public static MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory create(
      nc7<Context> contextProvider,
      nc7<SubscriptionUseCases> subscriptionUseCasesProvider) {
    return new MobilitySubscriptionModule_Companion_CreateSubscriptionUiComponentFactory(contextProvider, subscriptionUseCasesProvider);
  }

  /**
   * get() routes through this static method, so direct callers and provider-based calls share the
   * same check on the created component.
   */
  public static SubscriptionUiComponent createSubscriptionUiComponent(Context context,
      SubscriptionUseCases subscriptionUseCases) {
    SubscriptionUiComponent component = MobilitySubscriptionModule.Companion.createSubscriptionUiComponent(context, subscriptionUseCases);
    // the provided value must not be null
    uo9.a(component);
    return component;
  }
}
