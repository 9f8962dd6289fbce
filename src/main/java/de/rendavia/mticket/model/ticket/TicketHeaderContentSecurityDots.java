package de.rendavia.mticket.model.ticket;

/**
 * Type "security_dots": {@code count} dots {@code distance} apart, one after the other drawn active
 * every {@code speed} seconds.
 */
public class TicketHeaderContentSecurityDots extends TicketHeaderContent {

    private int count;
    private int distance;
    private int default_size;
    private int active_size;
    private String default_color;
    private String active_color;
    private float speed;
    private boolean direction_reversed;

    public int getCount() {
        return count;
    }

    public int getDistance() {
        return distance;
    }

    public int getDefaultSize() {
        return default_size;
    }

    public int getActiveSize() {
        return active_size;
    }

    public String getDefaultColor() {
        return default_color;
    }

    public String getActiveColor() {
        return active_color;
    }

    public float getSpeed() {
        return speed;
    }

    /** The dots run the other way round. */
    public boolean getDirectionReversed() {
        return direction_reversed;
    }
}
