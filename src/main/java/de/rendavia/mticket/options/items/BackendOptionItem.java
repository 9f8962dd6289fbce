/*
 * Option entry that shows the active backend's display name and opens the backend list screen when
 * tapped.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.backend.BackendListFragment;
import de.rendavia.mticket.options.InfoOptionFragment;

public class BackendOptionItem extends BaseOptionItem {

    /**
     * Returns false whatever backend is passed.
     */
    @Override
    public boolean isRequiredLicenceActive(Backend backendTmp)
    {
        return false;
    }

    @Override
    public void onAction(InfoOptionFragment fragment)
    {
        // The screen switch goes through TickeosActivity's fragment manager, so hosting this
        // fragment in any other activity fails here.
        if (!(fragment.getActivity() instanceof TickeosActivity))
        {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }

        ((TickeosActivity) fragment.getActivity()).getEosFragmentManager()
                .performFragmentTransaction(new BackendListFragment(),
                        "BackendListFragment");
    }

    @Override
    public String getInfo()
    {
        // Reads the currently active backend on every call, so the displayed text follows backend
        // changes.
        return BackendManager.getActiveBackend().getDisplayName();
    }
}
