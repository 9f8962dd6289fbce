/*
 * Maps display-only fields to read-only views by the content's type, tested by exact,
 * case-sensitive match with ViewTypeNothing as the fallback. "summary_item" and "payment_fee"
 * share the summary view, so a fee is shown as a summary row.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayHeadline;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayLink;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayText;
import de.rendavia.mticket.view.viewtypes.ViewTypeImage;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.ViewTypeSummaryItem;

/**
 * FieldType describes the layout and logic of a specific "field". Fields are used to display
 * information and collect input.
 */
public class FieldTypeDisplay extends FieldType {

    private static final String TAG = "FieldTypeDisplay";
    private static final String TYPE_DISPLAY_HEADLINE = "display_headline";
    private static final String TYPE_DISPLAY_LINK = "display_link";
    private static final String TYPE_DISPLAY_TEXT = "display_text";
    private static final String TYPE_DISPLAY_PAYMENT_FEE = "payment_fee";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_DISPLAY_SUMMARY_ITEM = "summary_item";

    public FieldTypeDisplay(LayoutFieldManager field) {
        super(field);
    }

    /**
     * Picks a display-only view from the content's type.
     */
    @Override
    public ViewType createViewType(BaseLayoutField model) {

        // Missing content or a missing type is logged. The empty type then matches no branch
        // and gives ViewTypeNothing.
        String type = "";
        // getContent() is tested before getType(), so a field without content does not throw.
        if (model.getContent() != null
                && model.getContent().getType() != null) {
            type = model.getContent().getType();
        } else {
            LogCat.e(TAG, "Content does not contain required key \"type\"");
        }

        if (TYPE_DISPLAY_TEXT.equals(type)) {
            return new ViewTypeDisplayText(getFieldView());

        } else if (TYPE_DISPLAY_LINK.equals(type)) {
            return new ViewTypeDisplayLink(getFieldView());

        } else if (TYPE_DISPLAY_HEADLINE.equals(type)) {
            return new ViewTypeDisplayHeadline(getFieldView());

        } else if (TYPE_DISPLAY_SUMMARY_ITEM.equals(type) || TYPE_DISPLAY_PAYMENT_FEE.equals(type)) {
            return new ViewTypeSummaryItem(getFieldView());

        } else if (TYPE_IMAGE.equals(type)) {
            // An "image" display field gets the same view that FieldTypeImage always returns.
            return new ViewTypeImage(getFieldView());

        } else {
            // For example, an empty type or "Display_Text" written with capitals ends here.
            return new ViewTypeNothing(getFieldView());
        }

    }

}
