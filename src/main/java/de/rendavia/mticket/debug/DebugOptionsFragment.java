package de.rendavia.mticket.debug;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.di.product.MainComponentLocator;

/**
 * The debug screen's options tab. The shop's component hands it nothing; the pager shows the tab
 * only when it counts more than two pages.
 */
public class DebugOptionsFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainComponentLocator.getMainComponent(context).inject(this);
    }
}
