package de.rendavia.mticket.model.ticket;

/**
 * The status bar colour of the ticket screen for one calendar week.
 */
public class TicketTemplateDynamicColor {

    private int year;
    private int week;
    private String color;

    public int getYear() {
        return year;
    }

    public int getWeek() {
        return week;
    }

    public String getColor() {
        return color;
    }
}
