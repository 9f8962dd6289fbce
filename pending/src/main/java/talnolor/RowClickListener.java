/*
 * Forwards a row click to the journey details fragment behind the adapter's row click listener. It
 * selects the row at the position fixed when this listener was created.
 */
package talnolor;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final SectionListAdapter.RowViewHolder owner;
    public final int position;

    public RowClickListener(SectionListAdapter.RowViewHolder holder, int i) {
        this.owner = holder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SectionListAdapter.OnRowClickListener listener = this.owner.this$0.rowClickListener;
        if (listener != null) {
            // Assumes the registered listener is a RowClickForwarder whose target is a
            // JourneyDetailsFragment; any other type throws ClassCastException.
            JourneyDetailsFragment fragment = (JourneyDetailsFragment) ((RowClickForwarder) listener).target;
            int i = JourneyDetailsFragment.REQUEST_NONE;
            fragment.selectRow(this.position);
        }
    }
}
