package de.rendavia.mticket.model.ticket;

import java.util.Map;

/**
 * A counter shown as text. {@code schemata} maps a number of remaining (or passed) seconds to the
 * date format shown from there on; {@code default_schemata} is shown when no schema applies.
 */
public abstract class TicketHeaderContentCount extends TicketHeaderContentText {

    private Map<String, String> schemata;
    private String default_schemata;

    public Map<String, String> getSchemata() {
        return schemata;
    }

    public String getDefaultSchemata() {
        return default_schemata;
    }
}
