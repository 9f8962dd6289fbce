/*
 * Creates a PushChannelItem for each PushEventCounter passed in, built with the fragment's
 * context.
 */
package talnolor;

public final class ViewModelFactory implements ItemFactory {
    public final PushSubscriptionsFragment fragment;

    public ViewModelFactory(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final SelectableItem create(Object obj) {
        PushEventCounter counter = (PushEventCounter) obj;
        int itemType = PushSubscriptionsFragment.ITEM_TYPE;
        // requireContext throws when the fragment is not attached, so create must only run while
        // it is.
        return new PushChannelItem(this.fragment.requireContext(), counter);
    }
}
