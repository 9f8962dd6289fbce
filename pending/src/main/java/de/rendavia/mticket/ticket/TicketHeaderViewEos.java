/*
 * Header variant that fills all five areas of its layout, stretching each element view to its
 * area's full size. It removes an area's padding when the left or right element is a solid color
 * or a gradient. bindContent gets the elements from presenter, so presenter, template and
 * ticketInfo must be set before it runs.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.mticket.core.model.ticket.TicketColorElement;
import app.mticket.core.model.ticket.TicketElement;
import app.mticket.core.model.ticket.TicketGradientElement;
import app.mticket.core.model.ticket.TicketHeaderSpec;

import de.tickeos.mobile.android.R;

public class TicketHeaderViewEos extends TicketHeaderView {

    public TicketHeaderViewEos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.tickeos_ticket_header;
    }

    @Override
    public final void bindContent() {
        // Areas are filled in the order background, left, top, bottom, right; a null view from
        // createView still clears its area.
        TicketHeaderSpec headerSpec = presenter.getHeaderSpec();
        View background = createView(headerSpec.background);
        setFullSize(background);
        addChildToHeaderArea(R.id.tickeos_ticket_header_background, background);
        View left = createView(headerSpec.left);
        setFullSize(left);
        addChildToHeaderArea(R.id.tickeos_ticket_header_left, left);
        // Must follow addChildToHeaderArea, because only then does the view have a parent whose
        // padding can be cleared.
        clearParentPadding(headerSpec.left, left);
        View top = createView(headerSpec.top);
        setFullSize(top);
        addChildToHeaderArea(R.id.tickeos_ticket_header_top, top);
        View bottom = createView(headerSpec.bottom);
        setFullSize(bottom);
        addChildToHeaderArea(R.id.tickeos_ticket_header_bottom, bottom);
        View right = createView(headerSpec.right);
        setFullSize(right);
        addChildToHeaderArea(R.id.tickeos_ticket_header_right, right);
        clearParentPadding(headerSpec.right, right);
    }

    /**
     * LayoutParams resolves to RelativeLayout.LayoutParams through the superclass; a null view is
     * ignored.
     */
    public static void setFullSize(View view) {
        if (view != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only color and gradient elements strip the padding of their parent area so a flat fill
     * reaches its edges; other element types, or a view without a parent, change nothing.
     */
    public static void clearParentPadding(TicketElement element, View view) {
        if (element instanceof TicketColorElement) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup)view.getParent()).setPadding(0, 0, 0, 0);
            }
        } else if (element instanceof TicketGradientElement) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup)view.getParent()).setPadding(0, 0, 0, 0);
            }
        }
    }
}
