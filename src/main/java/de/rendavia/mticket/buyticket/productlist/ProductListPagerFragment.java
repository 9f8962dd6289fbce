/*
 * Hosts the products and favorites pager inside a cart fragment that needs no authentication. When
 * its view is created, it inflates the pager layout and builds the page adapter from the activity,
 * the child fragment manager and its own arguments. It then keeps the navigation headline in step
 * with the selected page. Dependencies are injected in onAttach before the superclass attach runs.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.tickeos.mobile.android.R;

public class ProductListPagerFragment extends BaseCartFragment {

    public static final String TAG = "ProductListPagerFragment";


    private ProductListPagerAdapter mPageAdapter;

    private ViewPager mViewPager;

    public ProductListPagerFragment() {

    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onAttach(@NonNull final Context aContext) {
        // Injection comes before super.onAttach, so injected members are assigned before the base
        // class's attach code runs.
        MainComponentLocator.getMainComponent(aContext).inject(this);
        super.onAttach(aContext);
    }

    @Override
    public void onCreate(@Nullable final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater aInflater, @Nullable final ViewGroup aContainer,
            @Nullable final Bundle aSavedInstanceState) {
        super.onCreateView(aInflater, aContainer, aSavedInstanceState);

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        final ViewGroup rootView = (ViewGroup) aInflater.inflate(R.layout.eos_ms_fragment_productlist_pager, aContainer, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.tickeos_productlist_pager);

        // The child fragment manager nests the page fragments under this fragment. The arguments
        // bundle is passed on to the products page.
        mPageAdapter = new ProductListPagerAdapter(getActivity(), getChildFragmentManager(), getArguments());
        // A limit of 1 with two pages keeps the neighbouring page alive, so both page fragments
        // stay created while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPageAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(final int aPosition) {
                // Each page change replaces the headline with the adapter's headline for that
                // page, such as the category name on the products page.
                getNavigationController().setHeadline(mPageAdapter.getPageHeadline(aPosition));
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the elevation is removed again each time the fragment becomes
        // visible.
        getNavigationController().removeActionBarElevation();
    }
}
