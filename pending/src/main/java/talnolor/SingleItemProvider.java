/*
 * Item provider backed by one EventItem. Item lists hold just that item or its linked item,
 * location lookups return null, setting a filter has no effect, and equality follows the item.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SingleItemProvider implements ItemProvider {
    public final EventItem item;

    public SingleItemProvider(EventItem eventItem) {
        this.item = eventItem;
    }

    @Override
    public final List<EventItem> getItemsFor(Location location) {
        // Returns null, not an empty list, for every location.
        return null;
    }

    @Override
    public final ArrayList getItems() {
        // Each call builds a new list, so changes to it never reach the provider.
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.item);
        return arrayList;
    }

    @Override
    public final ArrayList getLinkedItems() {
        ArrayList arrayList = new ArrayList();
        // The list holds one entry even when linkedItem is null.
        arrayList.add(this.item.linkedItem);
        return arrayList;
    }

    @Override
    public final void setFilter(String filter) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SingleItemProvider.class != obj.getClass()) {
            return false;
        }
        SingleItemProvider singleItemProvider = (SingleItemProvider) obj;
        return Objects.equals(this.item, singleItemProvider.item);
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }
}
