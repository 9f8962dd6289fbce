package de.rendavia.mticket.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.action.TicketAction;

/**
 * Loads the ticket shown by the ticket screen and answers what the screen may offer for it.
 */
public interface TicketPresenter {

    void loadTicket();

    void onResume();

    void tryUpdateTicketTemplate();

    void activateReturnTrip();

    BaseTicketMeta getTicketMeta();

    BaseTicketTemplate getTicketTemplate();

    boolean isBuyAgainPossible();

    boolean isRequestReceiptPossible();

    String getPurchaseIdForReceipt();

    TicketAction getRebuyNextAction();
}
