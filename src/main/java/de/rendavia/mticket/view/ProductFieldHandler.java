package de.rendavia.mticket.view;

import android.content.Context;

import de.rendavia.mticket.model.product.PresentableProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;

import java.util.Collection;
import java.util.List;

/**
 * The field handler of a product's form, which knows the product it belongs to.
 */
public class ProductFieldHandler extends FieldHandler {

    private final PresentableProduct mProduct;

    /**
     * @param blocksOrFields the form's {@link LayoutBlockView}s, or, for a sub product's fields
     *                       without blocks, its {@link LayoutFieldManager}s
     * @param l              told of value changes, may be null
     */
    @SuppressWarnings("unchecked")
    public ProductFieldHandler(Context context, List<?> blocksOrFields, PresentableProduct product,
                               LayoutFieldManager.OnFieldValueChangedListener l) {
        super(context, holdsBlocks(blocksOrFields) ? (List<LayoutBlockView>) blocksOrFields : null,
                holdsBlocks(blocksOrFields) ? null : (List<LayoutFieldManager>) blocksOrFields);
        mProduct = product;
        if (l != null) {
            setOnFieldValueChangedListener(l);
        }
        initLayoutFieldViews();
    }

    /**
     * A sub product's handler, whose value changes go to all listeners of the parent field.
     */
    public ProductFieldHandler(Context context, List<?> blocksOrFields, PresentableProduct product,
                               Collection<LayoutFieldManager.OnFieldValueChangedListener> listeners) {
        this(context, blocksOrFields, product, (LayoutFieldManager.OnFieldValueChangedListener) null);
        for (LayoutFieldManager.OnFieldValueChangedListener l : listeners) {
            setOnFieldValueChangedListener(l);
        }
    }

    private static boolean holdsBlocks(List<?> list) {
        return !list.isEmpty() && list.get(0) instanceof LayoutBlockView;
    }

    @Override
    public boolean hasProduct() {
        return true;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return mProduct.getProductIdentifier();
    }
}
