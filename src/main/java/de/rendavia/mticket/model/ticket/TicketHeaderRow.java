package de.rendavia.mticket.model.ticket;

import java.util.List;
import java.util.Objects;

/**
 * The Class TicketHeaderRow.
 */
public class TicketHeaderRow {

    /** The columnList. */
    private List<TicketHeaderContent> columns;

    /** The ticketHeaderContent. */
    private TicketHeaderContent background = null;

    /** The height. */
    private int height;

    /**
     * Instantiates a new ticket header row.
     *
     * @param height
     *            the height
     * @param columns
     *            the column list
     */
    public TicketHeaderRow(int height, List<TicketHeaderContent> columns) {
        // This constructor leaves background null.
        this.height = height;
        this.columns = columns;
    }

    public TicketHeaderRow(TicketHeaderContent background, int height, List<TicketHeaderContent> columns) {
        this.background = background;
        this.height = height;
        this.columns = columns;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class check: subclass instances never equal a plain row.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TicketHeaderRow that = (TicketHeaderRow) o;
        // columns must be non-null on this side or this throws; background may be null.
        return height == that.height &&
                Objects.equals(background, that.background) &&
                columns.equals(that.columns);
    }

    /**
     * Gets the background content.
     *
     * @return the background content
     */
    public TicketHeaderContent getBackground() {
        return background;
    }

    /**
     * Gets the column list.
     *
     * @return the column list
     */
    public List<TicketHeaderContent> getColumns() {
        // Returns the stored list, not a copy; editing it changes equality and hash.
        return columns;
    }

    /**
     * Gets the height.
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rows hash alike.
        return Objects.hash(background, height, columns);
    }

    /**
     * Sets the background content.
     *
     * @param background
     *            the new background content
     */
    public void setBackground(TicketHeaderContent background) {
        this.background = background;
    }

    /**
     * Sets the column list.
     *
     * @param columns
     *            the new column list
     */
    public void setColumns(List<TicketHeaderContent> columns) {
        this.columns = columns;
    }

    /**
     * Sets the height.
     *
     * @param height
     *            the new height
     */
    public void setHeight(int height) {
        this.height = height;
    }

}
