package de.rendavia.mticket.model.tconnect;

import de.rendavia.mticket.model.product.BaseLayoutBlock;

import java.util.List;

/**
 * The apps a customer allowed to use the account (TICKeos Connect), as layout blocks.
 */
public class TConnectListResponseBody {

    private List<BaseLayoutBlock> layout_blocks;

    public List<BaseLayoutBlock> getLayoutBlocks() {
        return layout_blocks;
    }
}
