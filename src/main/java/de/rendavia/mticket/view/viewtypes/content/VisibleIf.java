package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * Whether a form field is shown (the field's "visibleif" rule).
 */
public abstract class VisibleIf {

    private final ViewType mViewType;

    public VisibleIf(ViewType viewType) {
        mViewType = viewType;
    }

    public ViewType getViewType() {
        return mViewType;
    }

    public abstract boolean isVisible();
}
