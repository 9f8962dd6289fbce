/*
 * Adds one colour string to the shared content fields, with a plain getter and setter.
 */
package de.rendavia.mticket.model.ticket;

/**
 * Type "color": a plain colour ("#RRGGBB").
 */
public class TicketHeaderContentColor extends TicketHeaderContent {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }
}
