package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tickets a claim moved to this device, by purchase id, and the mobile service's message.
 */
public class ClaimTicketResponse {

    @SerializedName("tickets")
    private Map<String, BaseTicket> tickets;

    @SerializedName("message")
    private String message;

    public Map<String, BaseTicket> getTickets() {
        return tickets != null ? tickets : new HashMap<>();
    }

    /** The purchase ids of the moved tickets. */
    public List<String> getTicketIds() {
        return new ArrayList<>(getTickets().keySet());
    }

    public String getMessage() {
        return message;
    }

    public boolean hasTickets() {
        return !getTickets().isEmpty();
    }

    public boolean hasMessage() {
        return message != null && !message.isEmpty();
    }
}
