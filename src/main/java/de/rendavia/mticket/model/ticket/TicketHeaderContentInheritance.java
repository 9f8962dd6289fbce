package de.rendavia.mticket.model.ticket;

/**
 * Type "inherit": the area shows the content of the global compilation.
 */
public class TicketHeaderContentInheritance extends TicketHeaderContent {
}
