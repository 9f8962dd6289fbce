/*
 * Builds a field handler over the given blocks and fields, registering the optional value-change
 * listener before initLayoutFieldViews is called.
 */
package de.rendavia.mticket.view;

import android.content.Context;

import java.util.List;

public class GeneralFieldHandler extends FieldHandler {
    public GeneralFieldHandler(Context context, List<LayoutBlockView> blocks, List<LayoutFieldManager> fields) {
        // Passes a null listener, which the four-argument constructor skips without registering
        // anything.
        this(context, blocks, fields, null);
    }

    public GeneralFieldHandler(Context context, List<LayoutBlockView> blocks, List<LayoutFieldManager> fields, LayoutFieldManager.OnFieldValueChangedListener l) {
        super(context, blocks, fields);

        if (l != null) {
            setOnFieldValueChangedListener(l);
        }

        initLayoutFieldViews();
    }
}
