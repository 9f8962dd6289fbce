/*
 * Hides a field in every case, whatever its view type.
 */
package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class VisibleIfNever extends VisibleIf {

    public VisibleIfNever(ViewType viewType) {
        super(viewType);
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
