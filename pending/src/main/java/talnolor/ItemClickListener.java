/*
 * Click handler for a selection row that passes the row item's data to that item's selection
 * listener.
 */
package talnolor;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final SelectionAdapter.SelectionViewHolder holder;

    public ItemClickListener(SelectionAdapter.SelectionViewHolder selectionViewHolder) {
        this.holder = selectionViewHolder;
    }

    public final void onClick(View view) {
        TreeAdapter.TreeViewHolder treeViewHolder = this.holder;
        // When the item is not a SelectableItem, or it has no listener, the click does nothing.
        if (treeViewHolder.getItem() instanceof SelectableItem) {
            SelectableItem selectableItem = (SelectableItem) treeViewHolder.getItem();
            SelectableItem.Listener listener = selectableItem.listener;
            if (listener != null) {
                listener.onSelected(selectableItem.data);
            }
        }
    }
}
