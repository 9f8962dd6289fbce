package de.rendavia.mticket.model.ticket;

/**
 * A ticket header with one compilation (background, left, top, bottom, right) per ticket state.
 * The state compilations are merged over the global one.
 */
public class TicketHeader implements Header {

    private int warn_time;
    private int height;
    private boolean fixed;

    private TicketHeaderCompilation global;
    private TicketHeaderCompilation valid;
    private TicketHeaderCompilation warn;
    private TicketHeaderCompilation future;
    private TicketHeaderCompilation invalid;

    @Override
    public int getWarnTime() {
        return warn_time;
    }

    @Override
    public boolean isEmpty() {
        return global == null && valid == null && warn == null && future == null && invalid == null;
    }

    public int getHeight() {
        return height;
    }

    /** A fixed header stays in place while the ticket's pages scroll beneath it. */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(final boolean fixed) {
        this.fixed = fixed;
    }

    public TicketHeaderCompilation getGlobalCompilation() {
        return global;
    }

    public void setGlobalCompilation(final TicketHeaderCompilation global) {
        this.global = global;
    }

    public TicketHeaderCompilation getValidCompilation() {
        return valid;
    }

    public TicketHeaderCompilation getWarnCompilation() {
        return warn;
    }

    public void setWarnCompilation(final TicketHeaderCompilation warn) {
        this.warn = warn;
    }

    public TicketHeaderCompilation getFutureCompilation() {
        return future;
    }

    public void setFutureCompilation(final TicketHeaderCompilation future) {
        this.future = future;
    }

    public TicketHeaderCompilation getInvalidCompilation() {
        return invalid;
    }
}
