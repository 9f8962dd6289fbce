/*
 * Size-bounded cache that evicts the least recently used entries. The LinkedHashMap is in access
 * order, so get and put move a key to the end, and trimToSize removes from the front. getSize,
 * which defaults to 1, and onItemEvicted are hooks for subclasses. get, put and trimToSize
 * synchronize on this instance.
 */
package talnolor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
    /**
     * The third argument, true, makes iteration follow access order, with the oldest entry first.
     */
    public final LinkedHashMap cache = new LinkedHashMap(100, 0.75f, true);
    public final long maxSize;
    public long currentSize;

    public LruCache2(long maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized Y get(T key) {
        Entry entry;
        entry = (Entry) this.cache.get(key);
        return entry != null ? (Y) entry.value : null;
    }

    public int getSize(Y item) {
        return 1;
    }

    public void onItemEvicted(T key, Y item) {
    }

    public final synchronized Y put(T key, Y item) {
        Entry entry;
        int size = getSize(item);
        // An item whose size reaches the whole budget is never stored; it goes straight to
        // onItemEvicted, and any existing entry for the key is kept. For example, maxSize 10
        // rejects an item of size 10.
        if (size >= this.maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            this.currentSize += size;
        }
        if (item == null) {
            entry = null;
        } else {
            entry = new Entry<>(size, item);
        }
        Entry previous = (Entry) this.cache.put(key, entry);
        // Replacing a key subtracts the old size, and onItemEvicted fires for the old value only
        // when it is not equal to the new item.
        if (previous != null) {
            this.currentSize -= previous.size;
            if (!previous.value.equals(item)) {
                onItemEvicted(key, (Y) previous.value);
            }
        }
        // For example, with maxSize 3 holding three items of size 1, a fourth put raises
        // currentSize to 4, and trimming removes the least recently used item.
        trimToSize(this.maxSize);
        return previous == null ? null : (Y) previous.value;
    }

    public final synchronized void trimToSize(long size) {
        // Each pass takes a fresh iterator and drops the first, least recently used, entry until
        // currentSize is at most size.
        while (this.currentSize > size) {
            Iterator it = this.cache.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            Entry cached = (Entry) entry.getValue();
            this.currentSize -= cached.size;
            Object key = entry.getKey();
            it.remove();
            // The hook runs after removal, so it sees the cache without the evicted entry.
            onItemEvicted((T) key, (Y) cached.value);
        }
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(int size, Object value) {
            this.value = (Y) value;
            this.size = size;
        }
    }
}
