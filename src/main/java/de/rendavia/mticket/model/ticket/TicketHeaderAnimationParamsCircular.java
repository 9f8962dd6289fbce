package de.rendavia.mticket.model.ticket;

/**
 * Turns the image about the view's centre at {@code speed} degrees per second.
 */
public class TicketHeaderAnimationParamsCircular extends TicketHeaderAnimationParams {
}
