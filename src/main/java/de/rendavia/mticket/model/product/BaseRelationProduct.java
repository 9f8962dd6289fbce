/*
 * Wraps a BaseProduct together with its own layout blocks and validation errors, and answers the
 * product identifier and matching name from the wrapped product, or null when there is none.
 * Layout blocks are bound lazily: the first getLayoutBlocks call after construction, unparceling
 * or setLayoutBlocks pushes the wrapped product's identifier into each block. Parcel writing and
 * reading both use the order product, layout blocks, errors.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.List;

public class BaseRelationProduct extends BaseModel implements PresentableProduct, Parcelable {

    /**
     * May be null; every getter that reads it checks for null first.
     */
    private BaseProduct product;

    /**
     * Set once getLayoutBlocks has bound the layout blocks to the product
     */
    private transient boolean mtBlocksBound = false;

    /**
     * Held separately from the wrapped product's own layout blocks; only these get bound here.
     */
    private List<BaseLayoutBlock> layout_blocks;
    private List <ValidationError> errors;

    public void setLayoutBlocks(List<BaseLayoutBlock> layout_blocks) {
        mtBlocksBound = false;
        this.layout_blocks = layout_blocks;
    }

    public List <ValidationError> getErrors() {
        return this.errors;
    }

    public void setErrors(List <ValidationError> errors) {
        this.errors = errors;
    }

    public BaseProduct getProduct() {
        return this.product;
    }

    public void setProduct(BaseProduct product) {
        this.product = product;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        if (this.product != null) {
            return product.getProductIdentifier();
        }

        return null;
    }

    /**
     * binds the layoutBlocks to the product by passing on its ProductIdentifier
     */
    private void bindBlocks() {
        // The flag is set before the null checks, so a null block list or a missing product still
        // counts as bound. setProduct does not clear it, so a product set after the first
        // getLayoutBlocks call reaches the blocks only after setLayoutBlocks is called again.
        mtBlocksBound = true;
        if (layout_blocks == null) {
            return;
        }
        for (BaseLayoutBlock layoutBlock : layout_blocks) {
            if (this.product != null) {
                layoutBlock.setProductIdentifier(this.product.getProductIdentifier());
            }
        }
    }

    /**
     * Returns all LayoutBlocks
     *
     * @return List of LayoutBlocks
     */
    @Override
    public List<BaseLayoutBlock> getLayoutBlocks() {
        if (!mtBlocksBound) {
            bindBlocks();
        }
        return layout_blocks;
    }

    @Override
    public String getTicketMatchingName() {
        if (this.product != null) {
            return product.getTicketMatchingName();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three in this same order.
        dest.writeParcelable(this.product, flags);
        ParcelUtils.writeCollection(dest, this.layout_blocks, flags);
        ParcelUtils.writeCollection(dest, this.errors, flags);
    }

    public BaseRelationProduct() {}

    public BaseRelationProduct(Parcel in) {
        this.product = in.readParcelable(BaseProduct.class.getClassLoader());
        this.layout_blocks = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
        this.errors = ParcelUtils.readArrayList(in, ValidationError.class.getClassLoader());
    }

    public static final Creator<BaseRelationProduct> CREATOR = new Creator<BaseRelationProduct>() {
        @Override
        public BaseRelationProduct createFromParcel(Parcel source) {
            return new BaseRelationProduct(source);
        }

        @Override
        public BaseRelationProduct[] newArray(int size) {
            return new BaseRelationProduct[size];
        }
    };
}
