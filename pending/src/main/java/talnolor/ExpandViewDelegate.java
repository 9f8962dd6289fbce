/*
 * Keeps an expand view in step with an expandable item. When the item is expanded while its group
 * has no items, it starts loading the group instead of refreshing the view. Load success and
 * failure are reported to the two listeners built here.
 */
package talnolor;

import android.view.View;

import de.talnolor.ui.view.ExpandView;

public final class ExpandViewDelegate extends ExpandStateDelegate<de.talnolor.data.ExpandableItem> {
    public boolean autoExpand;
    public final ExpandListener listener;

    public interface ExpandListener {
    }

    public ExpandViewDelegate(ExpandView expandView, de.talnolor.data.ExpandableItem item, DefaultExpandListener expandListener) {
        super(expandView, item);
        this.autoExpand = true;
        this.listener = expandListener;
    }

    @Override
    public final void onExpandChanged(View view, ExpandView expandView, boolean expanded) {
        super.onExpandChanged(view, expandView, expanded);
        // autoExpand starts true. When it is false, every change goes straight to target.update().
        if (this.autoExpand) {
            de.talnolor.data.ExpandableItem item = this.item;
            if (item.getGroup().items.isEmpty() && expanded) {
                de.talnolor.data.ItemGroup group = item.getGroup();
                if (group.isLoadable()) {
                    GroupLoader.load(group, expandView.getContext(), new ExpandReadyListener(this), new ExpandLoadFailedListener(this, view, expandView));
                }
                // Returns without updating even when the group is not loadable, so expanding an
                // empty, non-loadable group never refreshes the target here.
                return;
            }
        }
        this.target.update();
    }
}
