/*
 * List adapter for grouped station table entries. updateEntries replaces the raw entries, groups
 * them with a filter built from saved defaults, then flattens and sorts the groups. applyFilter
 * records the indices of the groups that pass productFilter, up to limit. getCount, getItem and
 * getView all map list positions through those indices, so position 0 is the first visible group,
 * not groupedEntries.get(0).
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.data.ProductFilter;
import de.talnolor.location.stationtable.view.StationTableEntryGroupedCompactView;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.HafaslibUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StationTableAdapter extends BaseAdapter {
    public final ArrayList stationEntries;
    public final ArrayList groupedEntries;
    public final boolean compact;
    /**
     * Indices into groupedEntries, rebuilt by applyFilter; it must be rerun whenever
     * groupedEntries, productFilter or limit changes.
     */
    public final ArrayList visiblePositions;
    /**
     * Integer.MAX_VALUE means no cap on the number of visible rows.
     */
    public int limit = Integer.MAX_VALUE;
    public ProductFlags productFilter;

    public StationTableAdapter(boolean compact) {
        this.stationEntries = new ArrayList();
        this.groupedEntries = new ArrayList();
        this.visiblePositions = new ArrayList();
        this.productFilter = ProductFlags.none();
        this.compact = compact;
    }

    /**
     * Synchronized so two updates cannot interleave their clear and fill steps. Passing null items
     * leaves both lists empty, and the adapter then shows no rows.
     */
    public synchronized void updateEntries(ListItems2 items, Context context, List<ProductFilter> api4FilterList) {
        this.stationEntries.clear();
        this.groupedEntries.clear();
        if (items != null) {
            this.stationEntries.addAll(HafaslibUtils.entries(items));
            StationTableGrouper.GroupingOptions groupingOptions = new StationTableGrouper.GroupingOptions();
            groupingOptions.grouped = true;
            groupingOptions.compact = this.compact;
            // The grouping result is a map of collections; all of its values are flattened into
            // one list and then sorted, so the final order comes from the entries' natural
            // ordering, not from the map.
            for (Map.Entry entry : (Set<Map.Entry>) StationTableGrouper.group(FilterBuilder.build(FilterDefaults.getFilter(context, FilterDefaults.FilterKeys.STB_NEARBY_HOME, api4FilterList)), this.stationEntries, groupingOptions).entrySet()) {
                this.groupedEntries.addAll((Collection) entry.getValue());
            }
            Collections.sort(this.groupedEntries);
        }
        applyFilter();
        notifyDataSetChanged();
    }

    public void applyFilter() {
        this.visiblePositions.clear();
        for (int i = 0; i < this.groupedEntries.size(); i++) {
            ProductFlags products = new ProductFlags(((StationTableGrouper.GroupedStationEntry) this.groupedEntries.get(i)).head().getJourney().getProduct().getProductClass());
            // An empty filter lets every group through; otherwise a group is kept when the product
            // class of its head entry shares a flag with the filter.
            if (this.productFilter.isNone() || this.productFilter.intersects(products)) {
                this.visiblePositions.add(i);
            }
            // Stops scanning once the cap is reached. Example: with a limit of 3 and 10 matching
            // groups, only the first 3 indices are kept.
            if (this.visiblePositions.size() >= this.limit) {
                break;
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // Also caps the count if limit is lowered later without rerunning applyFilter.
        return Math.min(this.visiblePositions.size(), this.limit);
    }

    public Object getItem(int position) {
        return this.groupedEntries.get((Integer) this.visiblePositions.get(position));
    }

    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to an entry across updates.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when there is no view to reuse; a recycled view keeps its layout and
            // only gets new entries.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped_compact_view, viewGroup, false);
        }
        int index = (Integer) this.visiblePositions.get(position);
        // Entries are set only when the view is a grouped compact view; any other view is returned
        // unchanged.
        if (view instanceof StationTableEntryGroupedCompactView) {
            ((StationTableEntryGroupedCompactView) view).setEntries(((StationTableGrouper.GroupedStationEntry) this.groupedEntries.get(index)).entries, true, this.compact, GeneralStationTableUtils.getNextBestTimeEntry(((StationTableGrouper.GroupedStationEntry) this.groupedEntries.get(index)).entries, true), new Timestamp2(), false);
            FlexboxLayout textLineContainer = view.findViewById(R.id.text_line_container);
            if (textLineContainer != null) {
                // Each entry keeps its text lines on a single row.
                textLineContainer.setFlexWrap(FlexWrap.NOWRAP);
            }
        }
        return view;
    }
}
