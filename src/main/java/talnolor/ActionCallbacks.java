package talnolor;

/**
 * Callbacks for showing and hiding an item.
 */
public interface ActionCallbacks {

    void onShow();

    void onHide();
}
