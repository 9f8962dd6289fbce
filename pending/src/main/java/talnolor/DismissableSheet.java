/*
 * Sheet contract: show, dismiss, a visibility check and access to its SheetBehavior.
 */
package talnolor;

public interface DismissableSheet {
    boolean isShowing();

    void show();

    void dismiss();

    SheetBehavior getBehavior();
}
