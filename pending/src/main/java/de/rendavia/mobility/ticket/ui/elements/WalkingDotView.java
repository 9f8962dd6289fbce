/*
 * Image view configured through setConfig with a WalkingDotConfig; its only constructor is
 * protected and passes a null context to the superclass.
 */
package de.rendavia.mobility.ticket.ui.elements;

import androidx.appcompat.widget.AppCompatImageView;

import haf.WalkingDotConfig;

public final class WalkingDotView extends AppCompatImageView {
    public final void setConfig(WalkingDotConfig walkingDotsConfig) {
        throw null;
    }

    protected WalkingDotView() {
        super(null);
    }
}
