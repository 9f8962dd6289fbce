/*
 * Feeds a ViewPager2 from the fragments list, which supplies the item count, the created fragments
 * and the ids. An item id is the identity hash code of the fragment at that position. containsItem
 * scans the same list for a matching identity hash, so both methods must use this id scheme.
 * rebuildTabs refills the separate tabs list from items, one ModuleFragment per Location, and does
 * not touch fragments.
 */
package talnolor;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.tracking.data.TrackingParam;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Adapter for the module pages of the home screen.
 */
public final class HomeScreenPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<ModuleFragment> tabs = new ArrayList<>();
    public final ArrayList<ModuleFragment> fragments = new ArrayList<>();
    public List<Location> items = new Vector();
    public ProductFlags productFilter;
    public GeoPositioning positioningLocation;
    public final String trackingEventName;
    public final TrackingParam trackingParam;
    public final boolean rtl;

    public HomeScreenPagerAdapter(HomeScreen parentFragment, ProductFlags productFilter, TrackingParam trackingParam) {
        super(parentFragment);
        this.productFilter = productFilter;
        this.trackingEventName = "homescreen-module-pressed";
        this.trackingParam = trackingParam;
        // The direction is read once here, so a later change of layout direction is not reflected.
        this.rtl = AppUtils.isRtl(parentFragment.requireContext());
    }

    @Override
    public final boolean containsItem(long itemId) {
        // A linear scan that returns false on an empty list; a long id matches only when it equals
        // the int identity hash of a fragment still in the list.
        Iterator iterator = fragments.iterator();

        ModuleFragment it;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            it = (ModuleFragment) iterator.next();
        } while (System.identityHashCode(it) != itemId);

        return true;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the stored instance rather than a new one; position must lie in 0 to size - 1 or
        // get throws.
        return fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    public final void rebuildTabs() {
        // Clearing first makes repeated calls replace the tabs rather than append to them.
        tabs.clear();

        Location it;
        // The loop's update clause adds the tab for the Location just read in the body, which
        // keeps items' iteration order.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); tabs.add(ModuleFragment.Factory.create(it, trackingEventName, trackingParam))) {
            it = (Location) iterator.next();
        }
    }

    /**
     * Posts an AdapterRunnable carrying this adapter to the UI thread; the synchronized lock on
     * the adapter covers only the posting.
     */
    public final synchronized void refreshOnUiThread() {
        AppUtils.runOnUiThread(new AdapterRunnable(0, this));
    }
}
