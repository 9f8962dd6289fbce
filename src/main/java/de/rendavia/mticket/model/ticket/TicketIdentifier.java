package de.rendavia.mticket.model.ticket;

/**
 * The Class TicketIdentifier.
 */
public class TicketIdentifier {

    /** The customer_code. */
    private String customer_code;

    /** The ticket_id. */
    private String ticket_id;

    /**
     * Transient, so Java serialization skips it and a deserialized identifier reads false.
     */
    private transient boolean anonymous;

    /**
     * Instantiates a new ticket identifier.
     */
    public TicketIdentifier() {
    }

    /**
     * Argument order is ticket_id, then customer_code, which is the reverse of the field order.
     */
    public TicketIdentifier(String ticket_id, String customer_code, boolean anonymous) {
        this.ticket_id = ticket_id;
        this.customer_code = customer_code;
        this.anonymous = anonymous;
    }

    /**
     * Gets the customer code.
     *
     * @return the customer code
     */
    public String getCustomerCode() {
        return customer_code;
    }

    /**
     * Gets the ticket_id.
     *
     * @return the ticket_id
     */
    public String getTicketId() {
        return ticket_id;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * Sets the customer code.
     *
     * @param customer_code
     *            the new customer code
     */
    public void setCustomerCode(String customer_code) {
        this.customer_code = customer_code;
    }

    /**
     * Sets the ticket_id.
     *
     * @param ticket_id
     *            the new ticket_id
     */
    public void setTicketId(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    @Override
    public String toString() {
        // Prints both codes in full, along with the anonymous flag.
        return "TicketIdentifier{" + "ticket_id='" + ticket_id + '\'' + ", customer_code='" + customer_code + '\''
                + ", anonymous=" + anonymous + '}';
    }
}
