/*
 * Fills the VDV header layout from four contents (background, left, right and bottom); this layout
 * has no top area. Left and right views get LinearLayout params whose gravity follows the
 * content's alignment. The bottom area is hidden when it has no view. Area heights are then set
 * from the template's header height, and the background gets twice that height when a bottom view
 * is shown.
 */
package de.rendavia.mticket.ticket.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountDown;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp;
import de.rendavia.mticket.model.ticket.TicketHeaderContentText;
import de.tickeos.mobile.android.R;

public class TicketHeaderViewVDV extends TicketHeaderView {
    private static final String TAG = "TicketHeaderViewVDV";

    public TicketHeaderViewVDV(final Context context) {
        super(context);
    }

    public TicketHeaderViewVDV(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eos_ms_tickeos_ticket_header_vdv;
    }

    @Override
    public void inflateAreaViews(final TicketHeaderCompilation compilation) {

        // Header height from the template, used for every area and converted in setHeight.
        int headerHeight = getTicketHeader().getHeight();

        // All four views are created before any is added, so a failure in one does not stop the
        // others from being placed.
        final View background = createView(compilation.getBackground());
        final View left = createView(compilation.getLeft());
        final View right = createView(compilation.getRight());
        final View bottom = createView(compilation.getBottom());

        // A null view is never passed on, so the area keeps whatever child it already had instead
        // of being cleared.
        if (background != null) {
            addChildToHeaderArea(R.id.tickeos_ticket_header_background, background);
        }

        if (left != null) {
            // Width fills the area and height wraps the content; text and counter contents derive
            // gravity from their alignment.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (compilation.getLeft() instanceof TicketHeaderContentText) {
                final int gravity = setGravity(((TicketHeaderContentText) compilation.getLeft()).getAlignment());
                lp.gravity = gravity;
            } else if (compilation.getLeft() instanceof TicketHeaderContentCountUp) {
                final int gravity = setGravity(((TicketHeaderContentCountUp) compilation.getLeft()).getAlignment());
                lp.gravity = gravity;
            } else if (compilation.getLeft() instanceof TicketHeaderContentCountDown) {
                final int gravity = setGravity(((TicketHeaderContentCountDown) compilation.getLeft()).getAlignment());
                lp.gravity = gravity;
            } else {
                // Content without an alignment is anchored to the start and centered vertically.
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            }
            left.setLayoutParams(lp);
            addChildToHeaderArea(R.id.tickeos_ticket_header_left, left);
        }

        if (right != null) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (compilation.getRight() instanceof TicketHeaderContentText) {
                final int gravity = setGravity(((TicketHeaderContentText) compilation.getRight()).getAlignment());
                lp.gravity = gravity;
            } else if (compilation.getRight() instanceof TicketHeaderContentCountUp) {
                final int gravity = setGravity(((TicketHeaderContentCountUp) compilation.getRight()).getAlignment());
                lp.gravity = gravity;
            } else if (compilation.getRight() instanceof TicketHeaderContentCountDown) {
                final int gravity = setGravity(((TicketHeaderContentCountDown) compilation.getRight()).getAlignment());
                lp.gravity = gravity;
            } else {
                // Non-text content on the right is anchored to the end and centered vertically.
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }
            right.setLayoutParams(lp);
            addChildToHeaderArea(R.id.tickeos_ticket_header_right, right);
        }

        // The bottom area is expected in this layout; it is hidden when empty and made visible
        // again when a later pass supplies a view.
        ViewGroup bottomHeader = getHeaderArea(R.id.tickeos_ticket_header_bottom);
        if (bottom == null) {
            bottomHeader.setVisibility(GONE);
        }

        if (bottom != null) {
            // A bottom view that is itself a ViewGroup also receives the header height.
            if (bottom instanceof ViewGroup) {
                setHeight((ViewGroup) bottom, headerHeight);
            }

            addChildToHeaderArea(R.id.tickeos_ticket_header_bottom, bottom);
            bottomHeader.setVisibility(VISIBLE);
        }

        // Heights are applied after the children are placed; left, right and bottom areas each get
        // one header height.
        setHeight(R.id.tickeos_ticket_header_left, headerHeight);
        setHeight(R.id.tickeos_ticket_header_right, headerHeight);
        setHeight(R.id.tickeos_ticket_header_bottom, headerHeight);


        // With headerHeight 60 the background gets 60 when there is no bottom row and 120 when
        // there is one, before conversion in setHeight.
        if (bottom == null) {
            setHeight(R.id.tickeos_ticket_header_background, headerHeight);
        } else {
            setHeight(R.id.tickeos_ticket_header_background, headerHeight * 2);
        }

    }

    /**
     * Returns a gravity instead of setting one: "center" gives CENTER on both axes, "right" gives
     * END with vertical centering, and anything else gives START with vertical centering; a null
     * alignment throws.
     */
    private Integer setGravity(String alignment) {
        Integer gravity;
        if (alignment.equalsIgnoreCase("center")) {
            gravity = Gravity.CENTER;
        } else if (alignment.equalsIgnoreCase("right")) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        return gravity;
    }

    /**
     * Sets the height of the header area
     *
     * @param areaId the header area
     * @param height the header height
     */
    private void setHeight(final int areaId, final int height) {
        // A missing area yields null, which the overload ignores.
        setHeight(getHeaderArea(areaId), height);
    }

    /**
     * Sets the height of a given {@link ViewGroup}.
     *
     * @param group  the view
     * @param height the height
     */
    private void setHeight(final ViewGroup group, final int height) {
        // The height is converted by GraphicUtils.convertPixToDip before use; a group without
        // layout params gets new ones with MATCH_PARENT width.
        final int newHeight = GraphicUtils.convertPixToDip(height, getContext());
        if (group != null) {
            ViewGroup.LayoutParams lp = group.getLayoutParams();
            if (lp != null) {
                lp.height = newHeight;
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            }
            group.setLayoutParams(lp);
            // requestLayout makes the new height take effect when the view is already laid out.
            group.requestLayout();
        }
    }

}
