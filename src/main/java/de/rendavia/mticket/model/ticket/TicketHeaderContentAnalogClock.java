package de.rendavia.mticket.model.ticket;

/**
 * Type "analog_clock": a running clock in the given colour.
 */
public class TicketHeaderContentAnalogClock extends TicketHeaderContent {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }
}
