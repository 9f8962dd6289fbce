/*
 * Carries a list of layout blocks through Android parcels. The list constructor copies its input
 * into a fresh list. writeToParcel writes the block count and then each block. The Parcel
 * constructor reads that count back and rebuilds each block through BaseLayoutBlock.CREATOR, so
 * both sides must keep the same count-then-blocks order.
 */
package de.rendavia.mticket.model.linkexternal;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.BaseLayoutBlock;

import java.util.ArrayList;
import java.util.List;

public class ExternalEntitlementFieldsResponse implements Parcelable {

    public static final Creator<ExternalEntitlementFieldsResponse> CREATOR =
      new Creator<ExternalEntitlementFieldsResponse>() {
        @Override
        public ExternalEntitlementFieldsResponse createFromParcel(Parcel source) {
            return new ExternalEntitlementFieldsResponse(source);
        }

        @Override
        public ExternalEntitlementFieldsResponse[] newArray(int size) {
            return new ExternalEntitlementFieldsResponse[size];
        }
    };
    private List<BaseLayoutBlock> layout_blocks;

    public ExternalEntitlementFieldsResponse() {
        // The cast selects the list constructor over the Parcel one, because a bare null would be
        // ambiguous; the result holds an empty list.
        this((List<BaseLayoutBlock>) null);
    }

    public ExternalEntitlementFieldsResponse(List<BaseLayoutBlock> layoutBlocks) {
        layout_blocks = new ArrayList<>();
        if (layoutBlocks != null) {
            layout_blocks.addAll(layoutBlocks);
        }
    }

    public List<BaseLayoutBlock> getLayoutBlocks() {
        // Returns the internal list itself, so changes a caller makes to it are what later gets
        // parcelled.
        return layout_blocks;
    }

    public ExternalEntitlementFieldsResponse(Parcel in) {
        int lenght = in.readInt();
        layout_blocks = new ArrayList<>();
        for (int x = 0; x < lenght; x++) {
            layout_blocks.add(BaseLayoutBlock.CREATOR.createFromParcel(in));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layout_blocks.size());
        for (BaseLayoutBlock b : layout_blocks) {
            b.writeToParcel(dest, flags);
        }
    }
}
