package talnolor;

import androidx.fragment.app.Fragment;

/**
 * Shows the app's screens in stacks, one stack per navigation entry.
 */
public interface ViewNavigation {
    void showView(Fragment next, Stack stack, int menuPosition);

    void showFragment(Fragment next, int menuPosition);

    /** Shows next on top of the current stack. */
    default void pushScreen(Fragment next, int menuPosition) {
        showView(next, null, menuPosition);
    }

    /** Shows next on the given stack, or on the current one when it is null. */
    default void navigateTo(Fragment next, Stack stack, int menuPosition) {
        showView(next, stack, menuPosition);
    }

    void removeTop();

    void setStack(Stack stack, boolean force);

    void setStack(Stack stack);

    void goBack();

    void popBackStack(int count);

    TalnolorView getCurrentScreen();

    Stack getCurrentStack();

    Stack getRootStack();

    int getDepth();

    void clear();

    boolean isStateSaved();

    void notifyListeners();
}
