/*
 * Lets a web view close its fragment by forwarding each dismissal to the static dismissFragment,
 * with the fragment given at construction.
 */
package haf;

import de.rendavia.mticket.fragment.web.DismissWebViewFragmentListener;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;

public final class BrowserDismissListener implements DismissWebViewFragmentListener {

    private final BrowserInteractionFragment mFragment;

    public BrowserDismissListener(BrowserInteractionFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void dismissWebViewFragment() {
        BrowserInteractionFragment.dismissFragment(mFragment);
    }
}
