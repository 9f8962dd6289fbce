/*
 * Shows one level of a category tree as a list, giving category nodes and product nodes their own
 * row views. A caller supplies a level through setCategoryTreeLevel, which redraws the whole list.
 * The adapter itself is the click target for every row. A tap on a non-empty category asks the
 * level callback to descend into it. A tap on a product calls the level callback with no category
 * and true, then hands the product to the product callback. Each bound row plays a slide-in
 * animation whose direction follows the reversed flag, which the caller sets and every click
 * clears.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItemProduct;

import java.util.List;

public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemClickCallback {

    private final ProductClickCallback mProductClickCallback;
    private final CategoryLevelUpdateCallback mCategoryLevelUpdateCallback;
    /**
     * Holds the current level's nodes. It is null until the first setCategoryTreeLevel call, and
     * getItemCount treats null as an empty list.
     */
    private List<TreeNode> categoryTreeLevel;

    private static final int PRODUCT_VIEW_TYPE = 0;
    private static final int CATEGORY_VIEW_TYPE = 1;

    /**
     * True while the rows should slide in from the left; every click resets it.
     */
    private boolean reversed = false;
    
    public ProductListRecyclerViewAdapter(@NonNull final ProductClickCallback aProductClickCallback, @NonNull final CategoryLevelUpdateCallback aCategoryLevelUpdateCallback) {
        mProductClickCallback = aProductClickCallback;
        mCategoryLevelUpdateCallback = aCategoryLevelUpdateCallback;
    }

    @Override
    public int getItemCount() {
        return categoryTreeLevel != null ? categoryTreeLevel.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        TreeNode node = categoryTreeLevel.get(position);

        if (node instanceof CategoryTreeNode) {
            return CATEGORY_VIEW_TYPE;
        } else if (node instanceof ProductTreeNode) {
            return PRODUCT_VIEW_TYPE;
        }

        // Nodes of any other type get -1, which onCreateViewHolder maps to an empty placeholder
        // row.
        return -1;
    }

    public interface ProductListViewHolderInterface {
        void bind(ItemClickCallback callback, TreeNode node);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNode node = categoryTreeLevel.get(position);

        // Every holder from onCreateViewHolder implements this interface, so every row is bound.
        // The adapter passes itself as the click callback.
        if (holder instanceof ProductListViewHolderInterface) {
            ((ProductListViewHolderInterface) holder).bind(this, node);
        }

        // The animation starts on every bind, including rebinds while scrolling, not only when a
        // level is first shown.
        setAnimation(holder.itemView);
        // Recycled rows keep their previous divider state, so both branches are needed: the last
        // row hides its divider and every other row shows it again.
        if (getItemCount() - 1 == position && holder.itemView.findViewById(R.id.tickeos_divider) != null) {
            holder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.INVISIBLE);
        } else if (holder.itemView.findViewById(R.id.tickeos_divider) != null){
            holder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final TreeNode node) {
        // Any click clears the back-navigation flag, so the next level slides in from the right.
        reversed = false;
        // A category without items does nothing on click, and so does any node that is neither a
        // category nor a product.
        if (node instanceof CategoryTreeNode && !((CategoryTreeNode) node).getItems().isEmpty()) {
            mCategoryLevelUpdateCallback.updateCategoryLevel(((CategoryTreeNode) node).getCategory(), false);
        } else if(node instanceof ProductTreeNode){
            // The level callback runs first, with no category and true, and only then does the
            // product callback run.
            mCategoryLevelUpdateCallback.updateCategoryLevel(null, true);
            mProductClickCallback.onProductClicked((ProductTreeNode) node);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements ProductListViewHolderInterface {
        EosUiListItemProduct eosUiListItem;

        public CategoryViewHolder(@NonNull EosUiListItemProduct itemView) {
            super(itemView);
            this.eosUiListItem = itemView; 
        }

        @Override
        public void bind(ItemClickCallback callback, TreeNode item) {
            // The cast holds because getItemViewType gives this holder only CategoryTreeNode
            // items.
            Category category = ((CategoryTreeNode) item).getCategory();
            this.eosUiListItem.setHeadlineText(category.getName());

            if (category.getDescription() != null && !category.getDescription().isEmpty()) {
                this.eosUiListItem.setSubtitleText(category.getDescription());
            } else {
                // Cleared explicitly so a recycled row does not keep a previous category's
                // description.
                this.eosUiListItem.setSubtitleText("");
            }

            // The listener captures the node, so it is replaced on every bind to match the row's
            // current content.
            this.eosUiListItem.setOnClickListener(view -> callback.onClick(item));
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder implements ProductListViewHolderInterface {
        EosUiListItemProduct eosUiListItem;

        public ProductViewHolder(@NonNull EosUiListItemProduct itemView) {
            super(itemView);
            this.eosUiListItem = itemView; 
        }

        @Override
        public void bind(ItemClickCallback callback, TreeNode node) {
            String name;
            String description;
            BaseProduct product = ((ProductTreeNode) node).getBaseProduct();
            // The badge is emptied first, so a recycled row never keeps the previous product's
            // price when this product shows none.
            eosUiListItem.setBadgeText1(new SpannableStringBuilder());

            if (product != null) {
                BaseProduct baseProduct = product;
                name = baseProduct.getTicketName();
                description = baseProduct.getTicketDescription();
                // The starting-price badge needs the backend feature, a starting price and a
                // currency.
                if (BackendManager.getActiveBackend().hasFeatureProductListStartingPrice() && baseProduct.getStartingPrice() != null && baseProduct.getCurrency() != null) {
                    final String price = FormatUtils.formatPrice(baseProduct.getStartingPrice(), baseProduct.getCurrency());
                    final String startingPrice = eosUiListItem.getContext().getString(R.string.eos_ms_tickeos_product_price_starting);
                    final SpannableStringBuilder sb = new SpannableStringBuilder(startingPrice + " " + price);
                    final StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    // Only the price is bold. The span starts after the label and its space and
                    // ends after the price; a 4-character label and a 6-character price give a
                    // span from 5 to 11.
                    sb.setSpan(bss, startingPrice.length() + 1, startingPrice.length() + price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    eosUiListItem.setBadgeText1(sb);
                }
            } else {
                // A node without a base product still renders, with empty texts, and the mismatch
                // is only logged.
                name = "";
                description = "";
                LogCat.e("ProductListRecyclerViewAdapter.ProductViewHolder", "There ain't no content without a matching product identifier. Compare product_identifier of categories part in ProductResponse and identifier of products part in ProductResponse.");
            }


            this.eosUiListItem.setHeadlineText(name);
            this.eosUiListItem.setSubtitleText(description);

            this.eosUiListItem.setOnClickListener(view -> callback.onClick(node));
        }
    }

    public static class OtherViewHolder extends RecyclerView.ViewHolder implements ProductListViewHolderInterface {

        public OtherViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Placeholder rows show nothing and take no clicks.
         */
        @Override
        public void bind(ItemClickCallback callback, TreeNode item) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup aParent, int aViewType) {
        final LayoutInflater inflater = LayoutInflater.from(aParent.getContext());
        View v;

        if (aViewType == PRODUCT_VIEW_TYPE) {
            // Rows are built in code rather than inflated, so full width and content height are
            // set explicitly.
            EosUiListItemProduct eosUiListItem = new EosUiListItemProduct(aParent.getContext());
            eosUiListItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ProductViewHolder(eosUiListItem);
        } else if (aViewType == CATEGORY_VIEW_TYPE) {
            EosUiListItemProduct eosUiListItem = new EosUiListItemProduct(aParent.getContext());
            eosUiListItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CategoryViewHolder(eosUiListItem);
        } else {
            // Any other view type, such as -1, gets the empty layout.
            v = inflater.inflate(R.layout.eos_ms_empty_layout, aParent, false);
            return new OtherViewHolder(v);
        }
        
    }

    public void setCategoryTreeLevel(List<TreeNode> categoryTreeLevel) {
        this.categoryTreeLevel = categoryTreeLevel;
        // Redraws every row, so each row replays its slide-in animation.
        this.notifyDataSetChanged();
    }

    public void setReversed(boolean reversed) {
        // Stays in effect until set again or reset by the next row click.
        this.reversed = reversed;
    }

    private void setAnimation(View viewToAnimate) {
        // Slides in from the left when navigating back, otherwise from the right
        Animation animation;
        if (reversed) {
            animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.eos_ms_list_element_slide_in_left);
        } else {
            animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.eos_ms_list_element_slide_in_right);
        }

        viewToAnimate.startAnimation(animation);
    }

}
