package de.rendavia.mticket.view;

import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.List;

/**
 * A validation error that no field of the form shows, so it is shown in a dialog instead.
 */
public class UnhandledError {

    private final ViewType mViewType;
    private final ValidationError mError;

    public UnhandledError(ViewType viewType, ValidationError error) {
        mViewType = viewType;
        mError = error;
    }

    public UnhandledError(ValidationError error) {
        this(null, error);
    }

    /**
     * The errors' messages, one a line, each after its field's label where the field is known.
     */
    public static String formatMessages(List<UnhandledError> errors) {
        StringBuilder message = new StringBuilder();
        for (UnhandledError error : errors) {
            if (message.length() > 0) {
                message.append('\n');
            }
            String label = error.mViewType != null ? error.mViewType.getModel().getLabel() : null;
            if (label != null && !label.isEmpty()) {
                message.append(label).append(": ");
            }
            message.append(error.mError.getErrorMessage());
        }
        return message.toString();
    }
}
