package de.rendavia.mticket.model.ticket;

/**
 * Type "animated_image": a template image moved as its animation parameters say.
 */
public class TicketHeaderContentImageAnimated extends TicketHeaderContentImage {

    private TicketHeaderAnimationParams animation;

    public TicketHeaderAnimationParams getAnimation() {
        return animation;
    }
}
