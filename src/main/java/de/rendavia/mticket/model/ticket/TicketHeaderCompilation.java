package de.rendavia.mticket.model.ticket;

/**
 * The contents of a {@link TicketHeader}'s areas for one ticket state. A content of type
 * "inherit" takes the area's content of the global compilation.
 */
public class TicketHeaderCompilation {

    private TicketHeaderContent background;
    private TicketHeaderContent left;
    private TicketHeaderContent top;
    private TicketHeaderContent bottom;
    private TicketHeaderContent right;

    public TicketHeaderContent getBackground() {
        return background;
    }

    public void setBackground(final TicketHeaderContent background) {
        this.background = background;
    }

    public TicketHeaderContent getLeft() {
        return left;
    }

    public void setLeft(final TicketHeaderContent left) {
        this.left = left;
    }

    public TicketHeaderContent getTop() {
        return top;
    }

    public void setTop(final TicketHeaderContent top) {
        this.top = top;
    }

    public TicketHeaderContent getBottom() {
        return bottom;
    }

    public void setBottom(final TicketHeaderContent bottom) {
        this.bottom = bottom;
    }

    public TicketHeaderContent getRight() {
        return right;
    }

    public void setRight(final TicketHeaderContent right) {
        this.right = right;
    }
}
