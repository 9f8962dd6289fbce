package de.rendavia.mticket.model.ticket;

/**
 * Type "gyroscope_image": a template image that moves with the device's tilt.
 */
public class TicketHeaderContentImageGyroscope extends TicketHeaderContentImage {
}
