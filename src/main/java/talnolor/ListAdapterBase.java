package talnolor;

import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.ui.view.CustomListView;

/**
 * Hands a {@link CustomListView} its rows: how many, the view of each and an optional header.
 */
public abstract class ListAdapterBase {
    /** The list showing these rows, if any. */
    @Nullable
    public CustomListView attachedList;

    /** The rows changed: the list showing them builds them again. */
    public void notifyDataSetChanged() {
        if (attachedList != null) {
            attachedList.setAdapter(this);
        }
    }

    public abstract int getItemCount();

    public abstract View getView(CustomListView parent, int position);

    @Nullable
    public abstract View createHeaderView(CustomListView parent);
}
