package de.rendavia.mticket.ticket.header

import de.rendavia.mticket.model.ticket.TicketHeaderLayout

object TicketHeader2LayoutMerger {

    /**
     * This method provides merging logic for two different `TicketHeaderLayouts`
     * They are merged in the given scenario:
     * - the layout is not null
     * - the layout has a null for the background or the rows
     *
     * It returns `globalHeaderLayout` if `layout` is null
     */
    fun mergeLayout(globalHeaderLayout: TicketHeaderLayout, layout: TicketHeaderLayout?): TicketHeaderLayout {
        // Missing fields are filled into the passed layout itself, so the caller's object is
        // changed and returned, not copied.
        if (layout == null)
            return globalHeaderLayout

        if (layout.background == null) {
            layout.background = globalHeaderLayout.background
        }

        if (layout.rows == null) {
            layout.rows = globalHeaderLayout.rows
        }
        return layout
    }
}
