/*
 * Lets callers ask whether a position is selected and set a selected state.
 */
package talnolor;

public interface SelectionCallbacks {
 boolean isSelected(int position);

 void setSelectedState(boolean selected);
}
