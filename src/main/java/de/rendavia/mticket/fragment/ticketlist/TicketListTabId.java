package de.rendavia.mticket.fragment.ticketlist;

/**
 * The tabs of the ticket list. The number of a tab is what is stored and passed in intents.
 */
public enum TicketListTabId {
    VALID(0),
    CREDIT(1),
    EXPIRED(2);

    private final int mValue;

    TicketListTabId(int value) {
        mValue = value;
    }

    public int toInt() {
        return mValue;
    }

    /**
     * @return the tab with this number, or null for an unknown number
     */
    public static TicketListTabId fromInt(int value) {
        for (TicketListTabId tab : values()) {
            if (tab.mValue == value) {
                return tab;
            }
        }
        return null;
    }
}
