/*
 * Callback that receives a selected index as an int.
 */
package talnolor;

public interface IndexCallback {
    void onIndexSelected(int index);
}
