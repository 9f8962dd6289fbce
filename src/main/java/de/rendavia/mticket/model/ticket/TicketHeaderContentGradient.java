package de.rendavia.mticket.model.ticket;

import java.util.List;

/**
 * Type "gradient_color": a gradient over the colours in list order, "horizontal" or vertical.
 */
public class TicketHeaderContentGradient extends TicketHeaderContent {

    private List<String> colors;
    private String direction;

    public List<String> getColors() {
        return colors;
    }

    public String getDirection() {
        return direction;
    }
}
