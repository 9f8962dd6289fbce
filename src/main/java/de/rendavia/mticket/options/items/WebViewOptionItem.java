/*
 * Shows the inherited url inside the app in an information web view, titled with the information
 * headline. It is shown whatever the backend features are.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.tickeos.mobile.android.R;

public class WebViewOptionItem extends BaseOptionItemUrl {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return true;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        if (fragment.getActivity() instanceof TickeosActivity) {
            TickeosActivity activity = (TickeosActivity) fragment.getActivity();
            String title = activity.getResources().getString(R.string.eos_ms_headline_information);
            // The url is passed through UriHelper.formatUrl before display, not used raw.
            String formatUrl = UriHelper.formatUrl(url);
            ViewInformationFragment fragmentView = new ViewInformationFragment(formatUrl, title, true, true);
            // This overload takes an extra boolean before the tag, which the other items do not
            // pass.
            activity.getEosFragmentManager().performFragmentTransaction(fragmentView, null, true, "ViewInformationFragment");
        } else {
            // A host of another activity type, or a null activity, ends here.
            throw new IllegalStateException("Couldn't perform Action without TickeosActivity");
        }
    }
}
