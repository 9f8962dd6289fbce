package talnolor;

import androidx.lifecycle.Observer;

import androidx.fragment.app.Fragment;

import de.talnolor.android.R;
import de.talnolor.utils.UiUtils;

import java.util.List;

/**
 * One observer serves two targets, chosen by type. Type 0 expects a MessageListAdapter and a List.
 * Any other type expects a NewProfileFragment and a Boolean.
 */
public final class ChangeObserver implements Observer {
    public final int type;
    public final Object target;

    public ChangeObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                ((MessageListAdapter) this.target).submitList((List) obj);
                return;
            default:
                Fragment fragment = (NewProfileFragment) this.target;
                Boolean bool = (Boolean) obj;
                int i = NewProfileFragment.$stable;
                // Only true shows the duplicate warning. Null and false do nothing.
                if (bool != null && bool.booleanValue()) {
                    UiUtils.showToast(fragment.getContext(), R.string.haf_profiles_new_duplicate_warning, 1);
                    return;
                }
                return;
        }
    }
}
