/*
 * Supplies the pages of a debug ViewPager2, creating a new fragment for each position the pager
 * requests.
 */
package de.rendavia.mticket.fragment.debug;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.rendavia.mticket.debug.DebugOptionsFragment;
import de.rendavia.mticket.fragment.debug.invocation.InvocationListFragment;

public class DebugPagerAdapter extends FragmentStateAdapter {

    /**
     * Page count returned by getItemCount; the pager requests positions 0 to COUNT - 1.
     */
    public static int COUNT = 2;

    public DebugPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 1 is the invocation list; position 0 and any unmatched position fall through to
        // AppInfoFragment.
        if (position == 1) return new InvocationListFragment();
        if (position == 2) return new DebugOptionsFragment();
        if (position == 3) return new TimetableFragment();
        return new AppInfoFragment();
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }
}
