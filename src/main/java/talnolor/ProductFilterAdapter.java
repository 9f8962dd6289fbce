/*
 * Adapter that shows a product filter as a list of product check boxes. The constructor builds
 * every box up front, one per filter option and in option order, so the box at index i always
 * belongs to option i. The list then hands out those same views by position, and
 * updateCheckedState later ticks each box whose option products are contained in the given flags.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import de.talnolor.data.ProductFilter;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.TalnolorTypesKtxKt;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProductFilterAdapter extends ListAdapterBase {
    public final ArrayList checkBoxes;
    public final List<ProductFilterOption> filterOptions;

    public ProductFilterAdapter(Context context, ProductFilter productFilter) {
        // All views are made here and reused; getView never builds or recycles one.
        this.checkBoxes = new ArrayList();
        this.filterOptions = productFilter.getOptions();
        for (ProductFilterOption productFilterOption : this.filterOptions) {
            ProductCheckBox productCheckBox = new ProductCheckBox(context);
            productCheckBox.setText(productFilterOption.getLabel());
            // The option id is kept as the view tag so a box can be traced back to its option.
            productCheckBox.setTag(productFilterOption.getId());
            ViewUtils.setClickableViewBackground(productCheckBox);
            productCheckBox.setProductIcon(TalnolorTypesKtxKt.asProductDrawable(productFilterOption.getIcon(), context));
            this.checkBoxes.add(productCheckBox);
        }
    }

    @Override // talnolor.ListAdapterBase
    public final int getItemCount() {
        return this.checkBoxes.size();
    }

    @Override // talnolor.ListAdapterBase
    public final View createHeaderView(CustomListView customListView) {
        // Returns null rather than a header view.
        return null;
    }

    @Override // talnolor.ListAdapterBase
    public final View getView(CustomListView customListView, int i) {
        return (View) this.checkBoxes.get(i);
    }

    public final void updateCheckedState(ProductFlags productFlags) {
        if (this.checkBoxes.isEmpty()) {
            return;
        }
        // Pairs by index, e.g. box 2 is checked exactly when the flags contain the products of
        // option 2.
        for (int i = 0; i < this.checkBoxes.size(); i++) {
            ((ProductCheckBox) this.checkBoxes.get(i)).setChecked(productFlags.contains(this.filterOptions.get(i).getProducts()));
        }
    }
}
