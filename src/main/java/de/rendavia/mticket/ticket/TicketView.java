package de.rendavia.mticket.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;

import haf.ErrorInfo;

/**
 * A ticket view that is shown to the user.
 */
public interface TicketView {
    /**
     * finish the view
     */
    void finish();

    /**
     * shows the given error
     *
     * @param error         Error that should be shown
     * @param finishOnError true if view should finish on any action on the error dialog
     */
    void showErrorDialog(ErrorInfo error, boolean finishOnError);

    /**
     * sets whether the activation is loading
     *
     * @param isLoading boolean
     */
    void setActivationLoading(boolean isLoading);

    /**
     * @param activationPossible boolean
     */
    void setActivationPossible(boolean activationPossible);

    /**
     * updates the ticket template that is shown
     *
     * @param baseTicketMeta     Meta information about the ticket
     * @param baseTicketTemplate Content information about the ticket
     * @param displayDateString  Date string to display
     */
    void updateTicketTemplate(BaseTicketMeta baseTicketMeta,
                              BaseTicketTemplate baseTicketTemplate,
                              String displayDateString);

    /**
     * shows a loading indicator while waiting for the ticket
     *
     * @param loading true for activate, otherwise false
     */
    void showLoading(boolean loading);

    /**
     * Sets the meta and template to show. Unlike updateTicketTemplate, it takes no display date
     * string.
     */
    void setTemplate(BaseTicketMeta meta, BaseTicketTemplate template);
}
