/*
 * Models a payment method's fee and moves it between Android components as a Parcelable.
 * writeToParcel writes the price, the hint and a presence byte, then the block list only if one
 * exists. The Parcel constructor reads in the same order, so the two must change together.
 * getLayoutBlocks narrows the blocks for the pay page through BlockUtils.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.modelutils.BlockUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The fee a payment method adds: its total price, a hint, and the form blocks the fee asks for.
 */
public class Fee implements Parcelable {

    public static final Parcelable.Creator<Fee> CREATOR = new Parcelable.Creator<Fee>() {
        @Override
        public Fee createFromParcel(final Parcel in) {
            return new Fee(in);
        }

        @Override
        public Fee[] newArray(final int size) {
            return new Fee[size];
        }
    };

    private BigDecimal total_price;
    private String hint_text;
    private List<BaseLayoutBlock> layout_blocks;

    protected Fee(final Parcel in) {
        total_price = (BigDecimal) in.readSerializable();
        hint_text = in.readString();
        // The presence byte keeps a null list apart from an empty one. A 0 byte leaves
        // layout_blocks null.
        if (in.readByte() == 1) {
            layout_blocks = new ArrayList<>();
            in.readList(layout_blocks, BaseLayoutBlock.class.getClassLoader());
        }
    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public boolean hasTotalPrice() {
        return total_price != null;
    }

    public String getHintText() {
        return hint_text;
    }

    public boolean hasLayoutBlocks() {
        return !ListUtils.isLayoutBlockListEmpty(layout_blocks);
    }

    /**
     * As for a payment: on the pay page only the changeable fields, otherwise the full list.
     */
    public List<BaseLayoutBlock> getLayoutBlocks(final boolean payPage) {
        // Outside the pay page, the stored list itself is returned, null included.
        if (!payPage) {
            return layout_blocks;
        }
        return BlockUtils.getChangeableFieldsOnly(layout_blocks, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(total_price);
        dest.writeString(hint_text);
        dest.writeByte((byte) (layout_blocks != null ? 1 : 0));
        if (layout_blocks != null) {
            dest.writeList(layout_blocks);
        }
    }
}
