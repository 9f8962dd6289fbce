/*
 * Forwards a web view fragment's dismiss request to ViewInformationFragment.dismissFragment, so
 * only the fragment passed in at construction gets closed.
 */
package haf;

import de.rendavia.mticket.fragment.web.DismissWebViewFragmentListener;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;

public final class FragmentDismissListener implements DismissWebViewFragmentListener {

    private final ViewInformationFragment mFragment;

    public FragmentDismissListener(ViewInformationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void dismissWebViewFragment() {
        ViewInformationFragment.dismissFragment(mFragment);
    }
}
