package de.rendavia.mticket.view.viewtypes.content;

import android.view.View;

import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

/**
 * This class defines the conditions under which a field is visible. The field
 * is defined as "visible" if the value of the referenced field matches the
 * passed regular expression. The regular expression is held in the field
 * "mPattern".
 */
public class VisibleIfCondition extends VisibleIf implements LayoutFieldManager.OnFieldValueChangedListener {

    private static final String TAG = "VisibleIfCondition";

    private Pattern mPattern;
    private String mEqualFieldName;

    private LayoutFieldManager equalToField;

    /**
     * Setup the logic for a VisibleIfCondition object.
     * @param viewType The view type this object belongs to.
     * @param pattern The pattern for which the field value should be matched against.
     * @param equalFieldField The name of the field on which this VisibleIfCondition depends on.
     */
    public VisibleIfCondition(ViewType viewType, Pattern pattern, String equalFieldField) {
        super(viewType);
        mPattern = pattern;
        mEqualFieldName = equalFieldField;

        // The referenced field is looked up once, here. If it is not found, no listener is
        // registered and isVisible always hides the view.
        equalToField = viewType.getLayoutFieldManager().getBlock().getFieldByName(mEqualFieldName);

        if (equalToField != null) {
            equalToField.addOnFieldValueChangedListener(this);
        }
    }

    /**
     * Applies the visibility to the view of the view type and clears its value
     * when it gets hidden.
     * @return True, if the view should be visible, false otherwise.
     */
    @Override
    public boolean isVisible() {
        // The view is hidden by default. It is shown only when the referenced value is non-null
        // and the pattern occurs somewhere in it. find() does not need a full match, so "A"
        // matches "XAY".
        int isVisible = View.GONE;

        Pattern pattern = mPattern;
        if (equalToField != null) {
            String value = equalToField.getViewType().getValueToValidate(false);
            if (value == null) {
                isVisible = View.GONE;
            } else if (pattern.matcher(value).find()) {
                isVisible = View.VISIBLE;
            } else {
                isVisible = View.GONE;
            }
        } else {
            isVisible = View.GONE;
        }

        getViewType().getView().setVisibility(isVisible);
        if (isVisible == View.GONE) {
            // Hiding clears the value so a hidden field keeps no stale input.
            getViewType().forceSetValue(null);
        }

        return isVisible == View.VISIBLE;
    }

    /**
     * This method triggers when the value of a field was changed.
     * @param fieldManager The manager of the field where the value changed.
     */
    @Override
    public void onFieldValueChanged(LayoutFieldManager fieldManager) {
        // We need to update the visibility
        this.getViewType().isVisible();
        // Visibility is updated first so the error check runs against the new visibility and any
        // cleared value.
        this.getViewType().hasLocalErrors(true, null);
    }
}
