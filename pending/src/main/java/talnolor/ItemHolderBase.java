/*
 * View holder that passes its layout params up and keeps the ItemModel it was built with.
 */
package talnolor;

public final class ItemHolderBase extends ViewItemHolder {
    public final ItemModel model;

    public ItemHolderBase(ItemModel itemModel, ItemLayout.Params params) {
        super(params);
        this.model = itemModel;
    }
}
