/*
 * Click listener whose behaviour depends on type. Type 0 treats target as a SelectionViewHolder,
 * toggles its selectable item while keeping at most one item selected, reports the change, and
 * scrolls the list to the clicked row. Any other type calls the target screen's actionListener
 * with two null arguments.
 */
package talnolor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SelectionClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public SelectionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                SelectionAdapter.SelectionViewHolder holder = (SelectionAdapter.SelectionViewHolder) target;
                if (holder.getItem() instanceof SelectableItem) {
                    SelectableItem item = (SelectableItem) holder.getItem();
                    // The toggle happens before the listener check, so the flag changes even when
                    // no listener is set.
                    item.selected = !item.selected;
                    SelectableItem.SelectableItemListener listener = item.listener;
                    if (listener != null) {
                        SelectionController.SelectionCallback callback = (SelectionController.SelectionCallback) listener;
                        // Collects every item whose state changed, with the clicked item first.
                        // Example: with A selected, clicking B selects B, clears A, gives the list
                        // [B, A] and calls onSelectionStarted. Clicking B again clears it, gives
                        // [B] and calls onSelectionCleared.
                        ArrayList selectedItems = new ArrayList();
                        selectedItems.add(item);
                        // Selecting an item deselects all other selected items
                        if (item.selected) {
                            for (ListItemTypes.ListItemBase other : (ArrayList<ListItemTypes.ListItemBase>) callback.controller.items) {
                                if (other != item && (other instanceof SelectableItem)) {
                                    SelectableItem si = (SelectableItem) other;
                                    if (si.selected) {
                                        si.selected = false;
                                        selectedItems.add(si);
                                    }
                                }
                            }
                            callback.controller.selectionTracker.onSelectionStarted(callback.controller);
                        } else {
                            callback.controller.selectionTracker.onSelectionCleared();
                        }
                        callback.controller.selectionTracker.onItemsChanged(selectedItems);
                    }
                }
                // The scroll runs for every click on a type 0 holder, whether or not its item is
                // selectable.
                SelectionAdapter.SelectionListener listener2 = holder.adapter.listener;
                if (listener2 != null) {
                    RecyclerViewHolder recyclerViewHolder = ((RecyclerViewHolder) listener2);
                    int integer = holder.getAdapterPosition();
                    RecyclerView recyclerView = (RecyclerView) recyclerViewHolder.recyclerView;
                    // NO_POSITION means the holder is not currently bound to an adapter row, so
                    // there is nothing to scroll to.
                    if (integer != RecyclerView.NO_POSITION) {
                        recyclerView.smoothScrollToPosition(integer);
                    }
                    return;
                }
                return;
            }
            default: {
                ((ScreenWithListener) target).actionListener.onAction(null, null);
                break;
            }
        }
    }
}
