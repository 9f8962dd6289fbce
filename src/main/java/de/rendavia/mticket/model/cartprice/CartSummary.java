/*
 * Holds the cart-level summary, namely layout blocks to display and validation errors. It is built
 * from and turned back into CartSummaryDto, and parceled as two collections, layout blocks first,
 * then errors.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutBlock;

import haf.BaseLayoutBlockFromDto;
import haf.BaseLayoutBlockToDto;
import haf.CartSummaryDto;
import haf.ValidationErrorFromDto;
import haf.ValidationErrorToDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CartSummary implements Parcelable {

    /**
     * General creator implementation, for parcelability.
     */
    public static final Creator<CartSummary> CREATOR = new Creator<CartSummary>() {
        @Override
        public CartSummary createFromParcel(Parcel in) {
            return new CartSummary(in);
        }

        @Override
        public CartSummary[] newArray(int size) {
            return new CartSummary[size];
        }
    };
    private List<BaseLayoutBlock> layout_blocks;
    /**
     * Defaults to an immutable empty list, so a new summary has non-null errors.
     */
    private List<ValidationError> errors = Collections.emptyList();

    public CartSummary() {
    }

    /**
     * Reads layout blocks then errors, matching writeToParcel; requireNonNull throws if the errors
     * list read back is null.
     */
    public CartSummary(Parcel in) {
        this.layout_blocks = ParcelUtils.readArrayList(in, BaseLayoutBlock.class.getClassLoader());
        this.errors = Objects.requireNonNull(
                ParcelUtils.readArrayList(in, ValidationError.class.getClassLoader()));
    }

    /**
     * Both DTO lists are mapped element by element.
     */
    public static CartSummary fromDto(CartSummaryDto dto) {
        CartSummary summary = new CartSummary();
        summary.layout_blocks =
                (dto.getLayoutBlocks()).stream().map(new BaseLayoutBlockFromDto()).collect(Collectors.toList());
        summary.errors =
                (dto.getErrors()).stream().map(new ValidationErrorFromDto()).collect(Collectors.toList());

        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    public List<BaseLayoutBlock> getLayoutBlocks() {
        return layout_blocks;
    }

    public void setLayoutBlocks(List<BaseLayoutBlock> layout_blocks) {
        this.layout_blocks = layout_blocks;
    }

    /**
     * Copies each block, so callers can change the returned blocks without touching the stored
     * ones.
     */
    public List<BaseLayoutBlock> getLayoutBlocksCopied() {
        List<BaseLayoutBlock> copiedBlocks = new ArrayList<>();
        for (BaseLayoutBlock block : layout_blocks) {
            copiedBlocks.add(block.copy());
        }
        return copiedBlocks;
    }

    public CartSummaryDto toDto() {
        return new CartSummaryDto(layout_blocks.stream().map(new BaseLayoutBlockToDto()).collect(Collectors.toList()),
                errors.stream().map(new ValidationErrorToDto()).collect(Collectors.toList()));
    }

    /**
     * Checks if the summary has some layout blocks to be displayed.
     */
    public boolean hasLayoutBlocks() {
        // Both null and an empty list count as having no blocks.
        return layout_blocks != null && layout_blocks.size() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout blocks are written before errors, the sequence the Parcel constructor expects.
        ParcelUtils.writeCollection(dest, layout_blocks, flags);
        ParcelUtils.writeCollection(dest, errors, flags);
    }

}
