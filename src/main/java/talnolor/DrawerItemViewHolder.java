/*
 * Inflates the given layout as a RecyclerView item without attaching it to the parent. The text,
 * icon, expand toggle and badge views are looked up once, at construction. The adapter is held
 * only through a weak reference, so the holder does not keep it alive.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

import java.lang.ref.WeakReference;

/**
 * The layout passed as layoutId must contain all four drawer item ids. Otherwise the matching fields stay
 * null.
 */
public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * get() may return null once the adapter has been collected.
     */
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public TextView badgeView;
    public TextView titleView;
    public ImageView expandView;
    public ImageView iconView;

    public DrawerItemViewHolder(TalnolorDrawerAdapter talnolorDrawerAdapter, ViewGroup viewGroup, int layoutId) {
        // Passing false leaves attaching to RecyclerView, while the parent still supplies the
        // layout params.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        adapterRef = new WeakReference<>(talnolorDrawerAdapter);
        bindViews();
    }

    public final void bindViews() {
        titleView = itemView.findViewById(R.id.drawer_item_text);
        iconView = itemView.findViewById(R.id.drawer_item_image);
        expandView = itemView.findViewById(R.id.drawer_item_toggle_expand);
        badgeView = itemView.findViewById(R.id.drawer_item_badge);
    }
}
