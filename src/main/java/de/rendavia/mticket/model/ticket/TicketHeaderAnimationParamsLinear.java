package de.rendavia.mticket.model.ticket;

/**
 * Moves the image across the view, "horizontal" or vertically, at {@code speed} dip per second;
 * mode "repeat" starts over, "repeat_mirrored" runs back.
 */
public class TicketHeaderAnimationParamsLinear extends TicketHeaderAnimationParams {

    private String direction;
    private String mode;

    public String getDirection() {
        return direction;
    }

    public String getMode() {
        return mode;
    }
}
