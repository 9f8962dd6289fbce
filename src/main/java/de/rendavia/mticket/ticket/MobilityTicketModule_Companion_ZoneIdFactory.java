/*
 * Supplies the ZoneId from MobilityTicketModule.Companion.zoneId(), which takes no inputs. The
 * factory therefore holds no fields and is shared as one instance.
 */
package de.rendavia.mticket.ticket;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import java.time.ZoneId;

public final class MobilityTicketModule_Companion_ZoneIdFactory implements Factory<ZoneId> {
  @Override
  public ZoneId get() {
    return zoneId();
  }

  public static MobilityTicketModule_Companion_ZoneIdFactory create() {
    // Always returns the same factory. The JVM builds it once, and thread-safely, when
    // InstanceHolder is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static ZoneId zoneId() {
    ZoneId zone = MobilityTicketModule.Companion.zoneId();
    // the provided value must not be null
    Preconditions.checkNotNullFromProvides(zone);
    return zone;
  }

  public static final class InstanceHolder {
    private static final MobilityTicketModule_Companion_ZoneIdFactory INSTANCE = new MobilityTicketModule_Companion_ZoneIdFactory();

    private InstanceHolder() {}
  }
}
