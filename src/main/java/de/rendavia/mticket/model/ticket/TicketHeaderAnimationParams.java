package de.rendavia.mticket.model.ticket;

/**
 * How an animated header image moves: "linear" or "circular" (see
 * TicketHeaderAnimationParamsDeserializer); switched runs the other way round.
 */
public abstract class TicketHeaderAnimationParams {

    private String type;
    private int speed;
    private boolean switched;

    public String getType() {
        return type;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isSwitched() {
        return switched;
    }
}
