/*
 * Bottom navigation tab with a fixed layout whose title shrinks when the tab is unselected. setup
 * reads the paddings and the inactive scale from resources, inflates the item layout into this
 * view and looks up its container, title and icon, all before calling super.setup(). select and
 * unSelect animate the title scale and then defer to the base tab.
 */
package talnolor;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public final class FixedBottomNavigationItem extends BottomNavigationTab {
    public float inactiveScale;

    protected FixedBottomNavigationItem() {
        super(null);
    }

    @Override
    public final void setup() {

        this.paddingTopActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        this.paddingTopInActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);

        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.haf_fixed_bottom_navigation_item, this, true);

        containerView = view.findViewById(R.id.fixed_bottom_navigation_item_container);

        titleView = (TextView) view.findViewById(R.id.fixed_bottom_navigation_item_title);

        iconView = (ImageView) view.findViewById(R.id.fixed_bottom_navigation_item_icon);

        TypedValue outValue = new TypedValue();
        // The dimen is read as a raw TypedValue so that getFloat returns a plain scale factor; the
        // resource must hold a float value.
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, outValue, true);
        inactiveScale = outValue.getFloat();


        super.setup();
    }

    @Override
    public final void select(int duration, boolean animated) {
        // Without animation the title scale is left untouched here.
        if (animated) {
            titleView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        }
        super.select(duration, animated);
    }

    @Override
    public final void unSelect(int duration, boolean animated) {
        if (animated) {
            titleView.animate().scaleX(inactiveScale).scaleY(inactiveScale).setDuration(duration).start();
        }
        super.unSelect(duration, animated);
    }
}
