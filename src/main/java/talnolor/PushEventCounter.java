/*
 * Counts how many events from getEvents report isNew, for the subscription that subclasses return
 * from getSource.
 */
package talnolor;

import de.talnolor.data.PushEvent;
import de.talnolor.data.PushAbo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class PushEventCounter {
    public final int countNew() {
        Iterable iterable = getEvents();
        int count = 0;
        // An empty collection returns 0 without creating an iterator.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                // Incrementing past Integer.MAX_VALUE wraps to a negative number, which this check
                // turns into an ArithmeticException.
                if (((PushEvent) it.next()).isNew() && (count = count + 1) < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        return count;
    }

    public abstract PushAbo getSource();

    public abstract List<PushEvent> getEvents();
}
