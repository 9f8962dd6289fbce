/*
 * Holds an order's number, customer code and tickets keyed by string, and answers null-tolerant
 * questions about that ticket map.
 */
package de.rendavia.mticket.model.buy;

import de.rendavia.mticket.model.ticket.BaseTicket;

import java.util.HashMap;

public class Order {
    private static final String TAG = "Order";
    private String number; // Order number
    private String customer_code;
    private HashMap<String, BaseTicket> tickets;

    /**
     * Returns the first entry in HashMap iteration order, which is arbitrary, or null when the map
     * is null or empty.
     */
    public BaseTicket getAnyTicket() {
        if (tickets == null || tickets.isEmpty()) {
            return null;
        } else {
            return tickets.entrySet().iterator().next().getValue();
        }
    }

    public String getCustomerCode() {
        return customer_code;
    }

    public String getNumber() {
        return number;
    }

    public HashMap<String, BaseTicket> getTickets() {
        return tickets;
    }

    public boolean hasTickets() {
        return tickets != null && tickets.size() > 0;
    }
}
