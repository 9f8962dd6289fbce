/*
 * Replaces a ResultListAdapter's content with the given value, then notifies the adapter so that
 * its bound views redraw with it.
 */
package talnolor;

public final class AdapterRefreshRunnable implements Runnable{
    public final ResultListAdapter adapter;

    public final GeoPoint items;

    public AdapterRefreshRunnable(ResultListAdapter adapter, GeoPoint items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        adapter.content = items;
        adapter.notifyDataSetChanged();
    }
}
