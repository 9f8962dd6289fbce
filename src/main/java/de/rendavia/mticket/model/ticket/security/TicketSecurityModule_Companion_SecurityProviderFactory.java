/*
 * Dagger factory that supplies a TicketSecurityProvider by taking a Context from the injected
 * provider on each get() and passing it to the companion's securityProvider method. The static
 * securityProvider lets callers build one directly from a Context without a factory instance.
 */
package de.rendavia.mticket.model.ticket.security;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TicketSecurityModule_Companion_SecurityProviderFactory implements Factory<TicketSecurityProvider> {
  private final Provider<Context> contextProvider;

  public TicketSecurityModule_Companion_SecurityProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketSecurityProvider get() {
    return securityProvider(contextProvider.get());
  }

  public static TicketSecurityModule_Companion_SecurityProviderFactory create(
      Provider<Context> contextProvider) {
    return new TicketSecurityModule_Companion_SecurityProviderFactory(contextProvider);
  }

  public static TicketSecurityProvider securityProvider(Context context) {
    return TicketSecurityModule.Companion.securityProvider(context);
  }
}
