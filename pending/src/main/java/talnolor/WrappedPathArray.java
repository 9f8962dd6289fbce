/*
 * A node holding a list of child nodes. Its scalar getters work only when the list has exactly one
 * element, and then read that element. Equality and hash code follow the list contents.
 */
package talnolor;

import java.util.ArrayList;
import java.util.Iterator;

public final class WrappedPathArray extends ValueNode implements Iterable<ValueNode> {
    public final ArrayList<ValueNode> items = new ArrayList<>();

    @Override
    public final boolean getAsBoolean() {
        return single().getAsBoolean();
    }

    @Override
    public final int getAsInt() {
        return single().getAsInt();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof WrappedPathArray) && ((WrappedPathArray) obj).items.equals(this.items));
    }

    @Override
    public final String getAsString() {
        return single().getAsString();
    }

    /**
     * Two items throw IllegalStateException reporting size 2, and an empty list fails the same way
     * with size 0.
     */
    public final ValueNode single() {
        ArrayList<ValueNode> arrayList = this.items;
        int size = arrayList.size();
        if (size == 1) {
            return arrayList.get(0);
        }
        throw new IllegalStateException(StringFormatter2.concat("Array must have size 1, but has size ", size));
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final Iterator<ValueNode> iterator() {
        return this.items.iterator();
    }
}
