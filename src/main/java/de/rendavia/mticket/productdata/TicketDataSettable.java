package de.rendavia.mticket.productdata;

import java.util.Date;

/**
 * Write side shared by both purchase classes, so ticket data can be filled in without knowing the
 * product data type.
 */
public interface TicketDataSettable {

    /**
     * set ticket description
     *
     * @param description description
     */
    void setTMSDescription(String description);

    /**
     * set ticket purchase id
     *
     * @param purchaseId purchase id
     */
    void setTMSPurchaseId(String purchaseId);

    /**
     * set ticket name
     *
     * @param ticketName ticket name
     */
    void setTMSTicketName(String ticketName);

    /**
     * set ticket validity end date
     *
     * @param validityEnd validity end date
     */
    void setTMSValidityEnd(Date validityEnd);
}
