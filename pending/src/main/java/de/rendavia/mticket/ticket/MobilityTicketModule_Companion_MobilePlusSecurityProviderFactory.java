package de.rendavia.mticket.ticket;

import android.content.Context;

import haf.TimeSource;
import haf.nc7;
import haf.uo9;
import haf.x82;
import haf.TicketSecurityProvider;

/**
 * Supplies a TicketSecurityProvider built by MobilityTicketModule.Companion from a Context and a
 * time source.
 */
public final class MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory implements x82<TicketSecurityProvider> {
  private final nc7<Context> contextProvider;

  private final nc7<TimeSource> timeProvider;

  public MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory(
      nc7<Context> contextProvider, nc7<TimeSource> timeProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public TicketSecurityProvider get() {
    return mobilePlusSecurityProvider(contextProvider.get(), timeProvider.get());
  }

  public static MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory create(
      nc7<Context> contextProvider, nc7<TimeSource> timeProvider) {
    return new MobilityTicketModule_Companion_MobilePlusSecurityProviderFactory(contextProvider, timeProvider);
  }

  /**
   * get() routes through this method, so the check after creation covers both provider-based and
   * direct calls.
   */
  public static TicketSecurityProvider mobilePlusSecurityProvider(Context context, TimeSource time) {
    TicketSecurityProvider securityProvider = MobilityTicketModule.Companion.mobilePlusSecurityProvider(context, time);
    // the provided value must not be null
    uo9.a(securityProvider);
    return securityProvider;
  }
}
