/*
 * Header variant with background, left, right and bottom areas whose heights follow the template's
 * header height. All four views are created before any is placed. Null views are not added, and
 * the bottom row is hidden when it has no content. Heights are given in dp and converted to pixels
 * before being written to each area's layout params.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.mticket.core.model.ticket.TicketHeaderSpec;
import app.mticket.core.util.ColorUtils;

import de.tickeos.mobile.android.R;

public class TicketHeaderViewVDV extends TicketHeaderView {

    public TicketHeaderViewVDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.tickeos_ticket_header_vdv;
    }

    @Override
    public final void bindContent() {

        int headerHeight = template.content.header.height;

        TicketHeaderSpec headerSpec = presenter.getHeaderSpec();

        // Unlike the other header variant, a null view here skips addChildToHeaderArea, so its
        // area keeps whatever it already held.
        View background = createView(headerSpec.background);
        View left = createView(headerSpec.left);
        View right = createView(headerSpec.right);
        View bottom = createView(headerSpec.bottom);

        if (background != null) {
            addChildToHeaderArea(R.id.tickeos_ticket_header_background, background);
        }

        if (left != null) {
            // Left and right keep their own size and are centered vertically at their side of the
            // area.
            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            leftLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            left.setLayoutParams(leftLayoutParams);
            addChildToHeaderArea(R.id.tickeos_ticket_header_left, left);
        }

        if (right != null) {
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rightLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            right.setLayoutParams(rightLayoutParams);
            addChildToHeaderArea(R.id.tickeos_ticket_header_right, right);
        }

        ViewGroup bottomArea = getHeaderArea(R.id.tickeos_ticket_header_bottom);

        // The bottom area must exist in this layout; its visibility is set on every bind, so a
        // later bind without a bottom element hides it again.
        if (bottom == null) {
            bottomArea.setVisibility(GONE);
        }

        if (bottom != null) {
            if (bottom instanceof ViewGroup) {
                // A bottom view that is itself a group also gets the header height.
                setGroupHeight((ViewGroup) bottom, headerHeight);
            }
            addChildToHeaderArea(R.id.tickeos_ticket_header_bottom, bottom);
            bottomArea.setVisibility(VISIBLE);
        }

        setAreaHeight(R.id.tickeos_ticket_header_left, headerHeight);
        setAreaHeight(R.id.tickeos_ticket_header_right, headerHeight);
        setAreaHeight(R.id.tickeos_ticket_header_bottom, headerHeight);

        // The background spans both rows when a bottom row is shown, e.g. a header height of 60
        // gives a background of 60 dp alone or 120 dp with a bottom row.
        if (bottom == null) {
            setAreaHeight(R.id.tickeos_ticket_header_background, headerHeight);
        } else {
            setAreaHeight(R.id.tickeos_ticket_header_background, headerHeight * 2);
        }
    }

    /**
     * An id with no area gives null, which setGroupHeight ignores.
     */
    public final void setAreaHeight(int areaId, int heightDp) {
        ViewGroup area = headerAreas.get(areaId);
        setGroupHeight(area, heightDp);
    }

    public final void setGroupHeight(ViewGroup view, int heightDp) {
        // The dp value is converted with ColorUtils.dpToPx; a non-null view must already have
        // layout params, whose height is replaced before a new layout is requested.
        int heightPx = ColorUtils.dpToPx(heightDp, getContext());
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = heightPx;
            view.requestLayout();
        }
    }
}
