/*
 * Serves two click targets from one listener, chosen by the type given at construction. Type 0
 * forwards a smart location to its holder's click listener. Any other type closes the icon
 * selection screen and returns the picked icon as a fragment result. owner and item are cast to
 * the types that branch expects, so a mismatched triple fails with ClassCastException on click.
 */
package talnolor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.history.SmartLocation;

public final class ActionClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object item;

    public ActionClickListener(final int t, final Object u, final Object v) {
        this.type = t;
        this.owner = u;
        this.item = v;
    }

    @Override
    public final void onClick(final View view) {
        // 0: location entry clicked; otherwise: icon picked in the icon selection
        switch (this.type) {
            case 0: {
                final SmartLocationAdapter.LocationHolder holder = (SmartLocationAdapter.LocationHolder)this.owner;
                final SmartLocation smartLocation = (SmartLocation)this.item;
                holder.clickListener.onLocationClick(smartLocation.getLocation());
                break;
            }
            default: {
                final IconSelectionScreen.IconAdapter adapter = (IconSelectionScreen.IconAdapter)this.owner;
                final RecyclerView.ViewHolder viewHolder = (IconSelectionScreen.IconAdapter.IconViewHolder)this.item;
                final IconSelectionScreen outer = adapter.this$0;
                ScreenNavigation.of(outer).goBack();
                final String v = outer.requestKey;
                final String iconId = adapter.icons.getIconId(viewHolder.getAbsoluteAdapterPosition());
                final Bundle extras = new Bundle();
                // A null icon id leaves the bundle empty, so the result is still delivered under
                // requestKey but without the icon key.
                if (iconId != null) {
                    extras.putString("TakeMeThereIconSelectionScreen.icon", iconId);
                }
                FragmentResults.setResult(extras, outer, v);
                break;
            }
        }

    }

    public final int type;
}
