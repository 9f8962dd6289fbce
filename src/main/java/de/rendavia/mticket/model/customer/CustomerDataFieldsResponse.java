/*
 * Carries the layout blocks that describe customer data fields, plus a flag saying whether
 * authentication was used. It converts them from a CustomerDataFieldsDto and to and from an
 * Android Parcel. The parcel form is the block count, then each block's own data, then a byte for
 * the flag. fromDto builds the blocks with a BaseLayoutBlockFromDto mapper and leaves the flag
 * false.
 */
package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.BaseLayoutBlock;

import haf.BaseLayoutBlockFromDto;
import haf.CustomerDataFieldsDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomerDataFieldsResponse implements Parcelable {

    private List<BaseLayoutBlock> layout_blocks = new ArrayList<>();
    private boolean usedAuthentication;

    /**
     * Copies the blocks into its own list, so later changes to the caller's list do not show here;
     * a null argument leaves the list empty.
     */
    public CustomerDataFieldsResponse(final List<BaseLayoutBlock> layout_blocks) {
        if (layout_blocks != null) {
            this.layout_blocks.addAll(layout_blocks);
        }
    }

    public CustomerDataFieldsResponse() {
        // The cast picks the list constructor over the Parcel one; a bare null would make the call
        // ambiguous and fail to compile.
        this((List<BaseLayoutBlock>) null);
    }

    public CustomerDataFieldsResponse(Parcel in) {
        // Blocks are written without class information, so each is rebuilt with
        // BaseLayoutBlock.CREATOR. For two blocks and a true flag, the parcel holds int 2, block
        // one, block two, then byte 1.
        int size = in.readInt();
        layout_blocks = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            layout_blocks.add(BaseLayoutBlock.CREATOR.createFromParcel(in));
        }
        usedAuthentication = in.readByte() != 0;
    }

    public static final Creator<CustomerDataFieldsResponse> CREATOR = new Creator<CustomerDataFieldsResponse>() {
        @Override
        public CustomerDataFieldsResponse createFromParcel(Parcel in) {
            return new CustomerDataFieldsResponse(in);
        }

        @Override
        public CustomerDataFieldsResponse[] newArray(int size) {
            return new CustomerDataFieldsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BaseLayoutBlock> getLayoutBlocks() {
        return layout_blocks;
    }

    public static CustomerDataFieldsResponse fromDto(CustomerDataFieldsDto dto) {
        CustomerDataFieldsResponse response = new CustomerDataFieldsResponse();
        // Replaces the list with one mapped element by element from the DTO's blocks, in source
        // order.
        response.layout_blocks = dto.getLayoutBlocks().stream().map(new BaseLayoutBlockFromDto()).collect(Collectors.toList());
        return response;
    }

    public void usedAuthentication(boolean authentication) {
        this.usedAuthentication = authentication;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layout_blocks.size());
        for (BaseLayoutBlock block : layout_blocks) {
            block.writeToParcel(dest, flags);
        }
        dest.writeByte((byte) (usedAuthentication ? 1 : 0));
    }

    public boolean usedAuthentication() {
        return usedAuthentication;
    }
}
