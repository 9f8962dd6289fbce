/*
 * Observer that, on each tariff data update, replaces the list's adapter with a new TariffAdapter
 * built from the fragment's activity, the new data and the fragment's list mode, with clicks
 * routed through the fragment's navigator.
 */
package talnolor;

import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffAdapter;
import de.talnolor.tariff.TariffClickHandler;
import de.talnolor.tariff.TariffData;

public final class TariffListObserver implements Observer {
    public final LocationInfoFragment owner;
    public final RecyclerView list;

    public TariffListObserver(LocationInfoFragment locationInfoFragment, RecyclerView recyclerView) {
        this.owner = locationInfoFragment;
        this.list = recyclerView;
    }

    @Override
    public final void onChanged(Object obj) {
        TariffData tariffs = (TariffData) obj;
        MainConfig.TariffListMode mode = LocationInfoFragment.tariffListMode;
        // A new adapter is created on every emission, and requireActivity throws
        // IllegalStateException if the fragment is no longer attached.
        this.list.setAdapter(new TariffAdapter(this.owner.requireActivity(), tariffs, false, null, new TariffClickHandler(this.owner.requireActivity(), NavigatorUtils.getNavigator(this.owner)), LocationInfoFragment.tariffListMode));
    }
}
