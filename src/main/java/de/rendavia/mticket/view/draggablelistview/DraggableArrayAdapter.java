package de.rendavia.mticket.view.draggablelistview;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

public class DraggableArrayAdapter<T> extends ArrayAdapter<T> {

    private static final int INVALID_ID = -1;
    private final HashMap<T, Integer> mIdMap = new HashMap<T, Integer>();

    public DraggableArrayAdapter(final Context context, final int textViewResourceId, final List<T> objects) {
        super(context, textViewResourceId, objects);
        buildHashMap();

    }

    /**
     * The ids are positions at build time and must be rebuilt after items are added or reordered.
     * Equal items share one key, so they get the last index.
     */
    public void buildHashMap() {
        mIdMap.clear();
        for (int i = 0; i < getCount(); ++i) {
            mIdMap.put(getItem(i), i);
        }
    }

    @Override
    public long getItemId(final int position) {
        if (position < 0 || position >= getCount()) {
            return INVALID_ID;
        }
        final T item = getItem(position);
        // An item added since the last buildHashMap has no id yet.
        final Integer id = mIdMap.get(item);
        return id == null ? INVALID_ID : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void remove(final T item) {
        // The other items keep their ids, so the ids stay stable; an equal item left keeps the
        // shared id.
        super.remove(item);
        if (getPosition(item) < 0) {
            mIdMap.remove(item);
        }
    }
}
