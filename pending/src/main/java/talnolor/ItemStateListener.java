/*
 * Callbacks for an item changing and for an item being selected or deselected.
 */
package talnolor;

public interface ItemStateListener {
    void onItemChanged(ix9 transportContext, int i);

    void onItemSelected(ix9 transportContext, int i, boolean flag);
}
