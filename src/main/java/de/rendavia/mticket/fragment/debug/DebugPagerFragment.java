/*
 * Shows the debug screen as tabbed pages. onCreateView inflates a layout holding a ViewPager2 and
 * a TabLayout, backs the pager with a DebugPagerAdapter, and links tabs to pages through a
 * TabLayoutMediator that asks getPageTitle for each label. The screen needs no authentication.
 * setupNavigation sets the information headline and hides the navigation and its divider, and
 * onStop resets the action bar elevation.
 */
package de.rendavia.mticket.fragment.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.rendavia.mticket.BaseFragment;
import de.tickeos.mobile.android.R;

public class DebugPagerFragment extends BaseFragment {

    public static final String TAG = "DebugPagerFragment";

    /**
     * Maps a page position to its tab label: 1 is log, 2 is debug, 3 is timetable, and 0 or any
     * other position falls back to the version label.
     */
    private CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return getString(R.string.eos_ms_tickeos_tab_log);
            case 2:
                return getString(R.string.eos_ms_tickeos_tab_debug);
            case 3:
                return getString(R.string.eos_ms_tickeos_tab_timetable);
            case 0:
            default:
                return getString(R.string.eos_ms_tickeos_tab_version);
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.eos_ms_fragment_debug_pager, container, false);

        ViewPager2 viewPager = view.findViewById(R.id.tickeos_debug_pager);
        TabLayout tabLayout = view.findViewById(R.id.tickeos_debug_tabstrip);

        DebugPagerAdapter adapter = new DebugPagerAdapter(this);

        // A limit of COUNT - 1 pages on each side of the current page keeps every page created
        // whichever tab is shown, so pages are not rebuilt when tabs are switched.
        viewPager.setOffscreenPageLimit(DebugPagerAdapter.COUNT - 1);
        viewPager.setAdapter(adapter);

        // attach must follow setAdapter, because the mediator builds one tab for each adapter item
        // and fails if the pager has no adapter yet.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(getPageTitle(position))).attach();
        return view;
    }

    @Override
    public void onStop() {
        // Resets the elevation before the base class handles the stop.
        getNavigationController().resetActionBarElevation();
        super.onStop();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setHeadline(getString(R.string.eos_ms_headline_information));
        getNavigationController().hide();
        getNavigationController().hideDivider();
    }

}
