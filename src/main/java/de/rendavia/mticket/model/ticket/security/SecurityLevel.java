package de.rendavia.mticket.model.ticket.security;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * There are three {@link #SECURE}, {@link #FALLBACK} and {@link #UNAVAILABLE} levels.
 */
public enum SecurityLevel {

    /**
     * Normal, secured state. All the security features are available.
     * Example: connected to internet, certificate not expired.
     */
    SECURE,

    /**
     * Degraded to fallback mode. Some of the functions or security features are not available.
     * {@link TicketSecurityProvider#isReadyToSecureTickets(java.util.Date)} will probably return false.
     * Example: {@link TicketSecurityProvider#makeReadyToSecure(android.content.Context, java.util.Date)} was not called
     * or certificate expired.
     */
    FALLBACK,

    /**
     * {@link TicketSecurityProvider} is not available.
     * Example: not initialised yet or missing dependent libraries.
     */
    UNAVAILABLE;

    /**
     * Built once from values() in declaration order: SECURE, FALLBACK, UNAVAILABLE. Every call to
     * getEntries returns this same shared instance.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SecurityLevel> getEntries() {
        return ENTRIES;
    }
}
