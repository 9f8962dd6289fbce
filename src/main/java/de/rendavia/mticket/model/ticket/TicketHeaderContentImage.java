package de.rendavia.mticket.model.ticket;

/**
 * Type "image": the template image stored under {@code key}.
 */
public class TicketHeaderContentImage extends TicketHeaderContent {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }
}
