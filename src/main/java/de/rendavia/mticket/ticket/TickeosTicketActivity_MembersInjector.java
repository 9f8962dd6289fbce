/*
 * Dagger members injector for the ticket activity. It keeps a NetworkTimeUtils provider, and
 * injectMembers writes the value from that provider into the activity's networkTimeUtils field.
 */
package de.rendavia.mticket.ticket;

import de.rendavia.mticket.common.NetworkTimeUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TickeosTicketActivity_MembersInjector implements MembersInjector<TickeosTicketActivity> {

    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

    public TickeosTicketActivity_MembersInjector(Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    }

    public static MembersInjector<TickeosTicketActivity> create(final Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        return new TickeosTicketActivity_MembersInjector(networkTimeUtilsProvider);
    }

    @Override
    public void injectMembers(TickeosTicketActivity instance) {
        // The provider is queried on each injection, so each activity instance gets whatever
        // instance the provider returns at that moment.
        injectNetworkTimeUtils(instance, networkTimeUtilsProvider.get());
    }

    /**
     * Static so that component code can set the field directly; it writes the activity's
     * package-private field.
     */
    public static void injectNetworkTimeUtils(TickeosTicketActivity instance, NetworkTimeUtils networkTimeUtils) {
        instance.networkTimeUtils = networkTimeUtils;
    }
}
