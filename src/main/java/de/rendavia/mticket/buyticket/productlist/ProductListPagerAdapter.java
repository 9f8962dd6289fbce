/*
 * Supplies the two pages of a product-list pager: a product list that receives the host's argument
 * bundle, and a favorites list. The tab order is fixed in the constructor. Every position-based
 * method (item, title, headline, tab id) reads that list and switches on the tab id, so position 0
 * is products and position 1 is favorites. Titles and the favorites headline come from string
 * resources through the stored context. The products headline may instead come from a category
 * stored as JSON in the arguments. A tab id that no switch handles raises an exception that
 * describes the tab lists.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.rendavia.mticket.buyticket.favorite.FavoriteListFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.tickeos.mobile.android.R;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductListPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ProductListPagerAdapter";
    public static final int MAX_PAGE_COUNT = 2;

    @NonNull
    private final Context mContext;
    @Nullable
    private final Bundle mArgs;
    /**
     * Maps position to tab. Its order decides the page order, and getCount, getItem, getPageTitle,
     * getPageHeadline and getTabPosition all read it.
     */
    @NonNull
    private final ArrayList<ProductListTabId> mTabs;

    public ProductListPagerAdapter(@NonNull final Context aContext, @NonNull final FragmentManager aFragmentManager, @Nullable final Bundle aArgs) {
        super(aFragmentManager);

        mTabs = new ArrayList<ProductListTabId>();

        mContext = aContext;
        mArgs = aArgs;

        // Adding products before favorites makes position 0 the products page and position 1 the
        // favorites page.
        mTabs.add(ProductListTabId.PRODUCTS);
        mTabs.add(ProductListTabId.FAVORITES);
    }

    @NonNull
    private IllegalStateException invalidTab(@Nullable final ProductListTabId aTab) {
        final String message = "tab=" + tabIdentityString(aTab) + " tabs=" + tabsToString(mTabs) + " known=" + tabsToString(
                ListUtils.unmodifiable(new ProductListTabId[]{ProductListTabId.PRODUCTS, ProductListTabId.FAVORITES})) + " enumValues=" + tabsToString(
                Arrays.asList(ProductListTabId.values()));

        return new IllegalStateException(message);
    }

    @NonNull
    private static String tabIdentityString(@Nullable final ProductListTabId aTab) {
        // Renders a tab as Tab@ followed by its identity hash and then braces holding its name and
        // toInt value, or as "null" when absent.
        return (aTab == null) ? "null" : "Tab@" + System.identityHashCode(aTab) + "{" + aTab + '(' + aTab.toInt() + ")}";
    }

    @NonNull
    private static String tabsToString(@NonNull final List<ProductListTabId> aTabs) {
        final StringBuilder builder = new StringBuilder("[");

        for (ProductListTabId tab : aTabs) {
            // The builder starts as "[" with length 1, so a separator is added only before the
            // second and later entries.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(tabIdentityString(tab));
        }
        return builder.append("]").toString();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(final int aPosition) {

        // A position outside 0 to size minus one throws IndexOutOfBoundsException from the list
        // before the switch is reached.
        final ProductListTabId tab = mTabs.get(aPosition);

        switch (tab) {

            case PRODUCTS: {
                final ProductListFragment fragment = new ProductListFragment();
                // Only the products page receives the adapter's bundle; the favorites fragment is
                // created without arguments.
                fragment.setArguments(mArgs);
                return fragment;
            }
            case FAVORITES: {
                return new FavoriteListFragment();
            }
            default: {
                throw invalidTab(tab);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(final int aPosition) {

        final ProductListTabId tab = mTabs.get(aPosition);

        switch (tab) {

            case PRODUCTS: {
                return mContext.getString(R.string.eos_ms_tab_name_products);
            }
            case FAVORITES: {
                return mContext.getString(R.string.eos_ms_tab_name_favorites);
            }
            default: {
                throw invalidTab(tab);
            }
        }

    }

    @NonNull
    public CharSequence getPageHeadline(final int aPosition) {

        final ProductListTabId tab = mTabs.get(aPosition);

        switch (tab) {

            case PRODUCTS: {
                if (mArgs != null) {
                    // When present, the category is stored as JSON under this key, and its name
                    // becomes the headline.
                    final String productCategoryJson = mArgs.getString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", "");

                    if (productCategoryJson != null) {
                        // Malformed JSON makes Gson throw rather than fall back to the default
                        // headline.
                        Category ticketeoCategory = GsonUtils.getGson().fromJson(productCategoryJson,
                                Category.class);
                        // If parsing yields no category, this falls through to the generic
                        // products headline below.
                        if (ticketeoCategory != null) {
                            return ticketeoCategory.getName();
                        }
                    }

                }
                return mContext.getString(R.string.eos_ms_headline_product);
            }
            case FAVORITES: {
                return mContext.getString(R.string.eos_ms_headline_favorites);
            }
            default: {
                throw invalidTab(tab);
            }
        }

    }

    public ProductListTabId getPageTabId(final int aPosition) {
        return mTabs.get(aPosition);

    }

    public int getTabPosition(@NonNull final ProductListTabId aTab) {
        // Returns -1 when the tab is not in the list, as List.indexOf does.
        return mTabs.indexOf(aTab);
    }
}
