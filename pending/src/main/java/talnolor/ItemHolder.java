/*
 * Abstract list item built either from a Connection or from a location with a timestamp; the
 * constructor used leaves the other fields null. Subclasses render with a Context and create an
 * ItemEntry, and title and subtitle stay mutable.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.Connection;

public abstract class ItemHolder {
    public final Connection connection;
    public final Location location;
    public final Timestamp2 timestamp;
    public String title;
    public String subtitle;

    public ItemHolder(Connection journey) {
        this.connection = journey;
        this.location = null;
        this.timestamp = null;
    }

    public ItemHolder(Location location, Timestamp2 timestamp) {
        this.connection = null;
        this.location = location;
        this.timestamp = timestamp;
    }

    public abstract void render(Context context);

    public abstract ItemEntry createEntry();
}
