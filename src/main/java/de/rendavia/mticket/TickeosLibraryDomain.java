package de.rendavia.mticket;

/**
 * The part of the host app a screen belongs to; the shop's screens tell the host's navigation
 * drawer that they are the ticketing part (as the ordinal).
 */
public enum TickeosLibraryDomain {
    TICKETING
}
