/*
 * Holds a list of layout blocks that describe login credential fields and carries it across
 * Android parcels. Building it from a list makes a private copy. Parceling writes a count followed
 * by each block's own payload, and the Parcel constructor reads them back in the same order
 * through the block CREATOR.
 */
package de.rendavia.mticket.model.password;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.BaseLayoutBlock;

import java.util.ArrayList;
import java.util.List;

public class CustomerLoginCredentialsFieldsResponse implements Parcelable {

    private List<BaseLayoutBlock> layout_blocks;

    public CustomerLoginCredentialsFieldsResponse() {
        // The cast selects the list constructor; a bare null would match both this constructor and
        // the Parcel one and would not compile.
        this((List<BaseLayoutBlock>) null);
    }

    public CustomerLoginCredentialsFieldsResponse(List<BaseLayoutBlock> blockList) {
        // The list is always new, so null input gives an empty list and later changes to the
        // caller's list do not reach this object.
        this.layout_blocks = new ArrayList<BaseLayoutBlock>();
        if (blockList != null) {
            this.layout_blocks.addAll(blockList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BaseLayoutBlock> getLayoutBlocks() {
        return layout_blocks;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.layout_blocks.size());
        for (final BaseLayoutBlock layoutBlock : this.layout_blocks) {
            layoutBlock.writeToParcel(dest, flags);
        }
    }

    public static final Creator<CustomerLoginCredentialsFieldsResponse> CREATOR = new Creator<CustomerLoginCredentialsFieldsResponse>() {
        @Override
        public CustomerLoginCredentialsFieldsResponse createFromParcel(Parcel source) {
            return new CustomerLoginCredentialsFieldsResponse(source);
        }
        @Override
        public CustomerLoginCredentialsFieldsResponse[] newArray(final int size) {
            return new CustomerLoginCredentialsFieldsResponse[size];
        }
    };

    public CustomerLoginCredentialsFieldsResponse(final Parcel in) {
        int size = in.readInt();
        this.layout_blocks = new ArrayList<BaseLayoutBlock>();

        for (int i=0;i<size;i++) {
            layout_blocks.add(BaseLayoutBlock.CREATOR.createFromParcel(in));
        }
    }
}
