/*
 * Click handler that opens SmartLocationEditor on an empty SmartLocationCandidate, using the
 * owning fragment's context.
 */
package talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocationCandidate;

public final class EmptyLocationClickListener implements View.OnClickListener {

    public final SmartLocationFragment fragment;

    public EmptyLocationClickListener(SmartLocationFragment smartLocationFragment) {
        this.fragment = smartLocationFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = SmartLocationFragment.DEFAULT_MODE;
        SmartLocationFragment fragment = this.fragment;
        // This throws NullPointerException if the listener was created with a null fragment.
        fragment.getClass();
        SmartLocationEditor.open(SmartLocationCandidate.getEmpty(), fragment.requireContext());
    }
}
