package de.rendavia.mticket.model.ticket;

/**
 * One content of a ticket header (text, colour, image, counter...), told apart by its "type" (see
 * TicketHeaderContentDeserializer). In a {@link TicketHeaderRow} it takes {@code width} percent of
 * the row, with margins in dp.
 */
public abstract class TicketHeaderContent {

    private String type;
    private int width;
    private int margin_left;
    private int margin_top;
    private int margin_right;
    private int margin_bottom;

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getMarginLeft() {
        return margin_left;
    }

    public int getMarginTop() {
        return margin_top;
    }

    public int getMarginRight() {
        return margin_right;
    }

    public int getMarginBottom() {
        return margin_bottom;
    }
}
