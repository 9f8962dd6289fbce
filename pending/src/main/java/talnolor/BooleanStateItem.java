/*
 * Context element carrying one mutable selected flag, stored under the single shared KEY.
 */
package talnolor;

public final class BooleanStateItem extends ContextElement {
    public static final BooleanStateItem.Key KEY = new BooleanStateItem.Key();
    public boolean selected;

    public static final class Key implements ElementContext.Key<BooleanStateItem> {
    }

    public BooleanStateItem() {
        super(KEY);
    }
}
