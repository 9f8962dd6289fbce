package de.rendavia.mticket.buyticket.dashboard;

public interface AnonymousTicketCallback {

    void setLoading();

    void onHasAnonymousTickets(boolean hasAnonymousTickets);
}
