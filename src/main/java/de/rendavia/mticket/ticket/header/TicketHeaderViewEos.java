/*
 * Fills the EOS header layout in the order background, left, top, bottom, right. Each view from
 * createView is stretched to match its area and then placed with addChildToHeaderArea. For color
 * or gradient content in the left or right area, the area's padding is removed so the fill reaches
 * its edges.
 */
package de.rendavia.mticket.ticket.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor;
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient;
import de.tickeos.mobile.android.R;

public class TicketHeaderViewEos extends TicketHeaderView {
    private static final String TAG = "TicketHeaderViewEos";

    public TicketHeaderViewEos(final Context context) {
        super(context);
    }

    public TicketHeaderViewEos(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null-tolerant because createView returns null for unknown or failed content; the params
     * class is the LayoutParams nested in RelativeLayout, inherited through the base class.
     */
    private void setLayoutParams(final View view) {
        if (view != null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only color and gradient contents clear the padding of the view's parent; the parent exists
     * only after addChildToHeaderArea has added the view, so this must run after that call.
     */
    private void checkPaddingOfParent(final TicketHeaderContent content, final View view) {
        if (content instanceof TicketHeaderContentColor) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).setPadding(0, 0, 0, 0);
            }
        } else if (content instanceof TicketHeaderContentGradient) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eos_ms_tickeos_ticket_header;
    }

    @Override
    public void inflateAreaViews(final TicketHeaderCompilation compilation) {

        final View background = createView(compilation.getBackground());
        setLayoutParams(background);
        addChildToHeaderArea(R.id.tickeos_ticket_header_background, background);

        final View left = createView(compilation.getLeft());
        setLayoutParams(left);
        addChildToHeaderArea(R.id.tickeos_ticket_header_left, left);
        // Only the left and right areas get the padding check; background, top and bottom keep
        // their layout padding.
        checkPaddingOfParent(compilation.getLeft(), left);

        final View top = createView(compilation.getTop());
        setLayoutParams(top);
        addChildToHeaderArea(R.id.tickeos_ticket_header_top, top);

        final View bottom = createView(compilation.getBottom());
        setLayoutParams(bottom);
        addChildToHeaderArea(R.id.tickeos_ticket_header_bottom, bottom);

        final View right = createView(compilation.getRight());
        setLayoutParams(right);
        addChildToHeaderArea(R.id.tickeos_ticket_header_right, right);
        checkPaddingOfParent(compilation.getRight(), right);
    }

}
