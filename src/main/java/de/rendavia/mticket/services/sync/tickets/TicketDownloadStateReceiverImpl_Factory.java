/*
 * Supplies TicketDownloadStateReceiverImpl objects: get and newInstance build a new receiver on
 * every call, while create always returns the one shared factory.
 */
package de.rendavia.mticket.services.sync.tickets;

import dagger.internal.Factory;

public final class TicketDownloadStateReceiverImpl_Factory implements Factory<TicketDownloadStateReceiverImpl> {
  @Override
  public TicketDownloadStateReceiverImpl get() {
    return newInstance();
  }

  public static TicketDownloadStateReceiverImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketDownloadStateReceiverImpl newInstance() {
    return new TicketDownloadStateReceiverImpl();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialised, on the first create call, under JVM
     * class-initialisation locking.
     */
    private static final TicketDownloadStateReceiverImpl_Factory INSTANCE = new TicketDownloadStateReceiverImpl_Factory();

    private InstanceHolder() {}
  }
}
