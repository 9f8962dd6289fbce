/*
 * get() resolves a Context and a TimeProvider and passes them to the static
 * mobilePlusSecurityProvider, which delegates to MobilityTicketModule.Companion and rejects a null
 * result. The returned GetTicketSecurityProviderUseCase has the same type as the values in the map
 * that MultiplexGetTicketSecurityProviderUseCase_Factory receives.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;

import haf.TimeProvider;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import haf.GetTicketSecurityProviderUseCase;

/**
 * Supplies a GetTicketSecurityProviderUseCase built by MobilityTicketModule.Companion from a Context and a
 * time source.
 */
public final class MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory implements Factory<GetTicketSecurityProviderUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<TimeProvider> timeProvider;

  public MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory(
      Provider<Context> contextProvider, Provider<TimeProvider> timeProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public GetTicketSecurityProviderUseCase get() {
    // The Context is resolved before the TimeProvider, and the companion is called again on every
    // invocation.
    return mobilePlusSecurityProvider(contextProvider.get(), timeProvider.get());
  }

  public static MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory create(
      Provider<Context> contextProvider, Provider<TimeProvider> timeProvider) {
    return new MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory(contextProvider, timeProvider);
  }

  /**
   * If the companion returns null, checkNotNullFromProvides throws a NullPointerException, so a
   * null security provider never reaches the code that asked for one.
   */
  public static GetTicketSecurityProviderUseCase mobilePlusSecurityProvider(Context context, TimeProvider time) {
    GetTicketSecurityProviderUseCase securityProvider = MobilityTicketModule.Companion.mobilePlusSecurityProvider(context, time);
    // the provided value must not be null
    Preconditions.checkNotNullFromProvides(securityProvider);
    return securityProvider;
  }
}
