package de.rendavia.mticket.model.ticket;

import java.util.List;
import java.util.Objects;

/**
 * The Class TicketHeaderLayout.
 */
public class TicketHeaderLayout {

    /** The hasOverlay. */
    private boolean overlay;

    /** The headerRowList. */
    private List<TicketHeaderRow> rows;

    /** The ticketHeaderContent. */
    private TicketHeaderContent background = null;

    /**
     * Instantiates a new ticket header layout.
     *
     * @param overlay
     *            the overlay
     * @param rows
     *            the header row list
     */
    public TicketHeaderLayout(boolean overlay, List<TicketHeaderRow> rows) {
        // This constructor leaves background null; use the three-argument one to set it.
        this.overlay = overlay;
        this.rows = rows;
    }

    public TicketHeaderLayout(TicketHeaderContent background, boolean overlay, List<TicketHeaderRow> rows) {
        this.background = background;
        this.overlay = overlay;
        this.rows = rows;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a plain
        // TicketHeaderLayout.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TicketHeaderLayout that = (TicketHeaderLayout) o;
        // rows must be non-null on this side or this throws; background may be null on either
        // side.
        return overlay == that.overlay &&
                Objects.equals(background, that.background) &&
                rows.equals(that.rows);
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
     * Gets the header row list.
     *
     * @return the header row list
     */
    public List<TicketHeaderRow> getRows() {
        // Returns the stored list itself, so caller changes alter equals and hashCode of this
        // layout.
        return rows;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal layouts give equal hashes.
        return Objects.hash(background, overlay, rows);
    }

    /**
     * Checks for overlay.
     *
     * @return true, if successful
     */
    public boolean isOverlay() {
        return overlay;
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
     * Sets the hasOverlay.
     *
     * @param overlay
     *            the new overlay
     */
    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    /**
     * Sets the header row list.
     *
     * @param rows
     *            the new rows
     */
    public void setRows(List<TicketHeaderRow> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // The labels keep older names (ticketHeaderContent, hasOverlay, headerRowList), not the
        // field names.
        return "TicketHeaderLayout{" + "ticketHeaderContent=" + background + ", hasOverlay=" + overlay
                + ", headerRowList=" + rows + '}';
    }
}
