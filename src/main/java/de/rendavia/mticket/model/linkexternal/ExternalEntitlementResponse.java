package de.rendavia.mticket.model.linkexternal;

import de.rendavia.mticket.model.price.ValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to linking an external entitlement: its field errors, or the mobile service's message.
 */
public class ExternalEntitlementResponse {

    private List<ValidationError> errors;
    private String message;

    public List<ValidationError> getErrors() {
        return errors != null ? errors : new ArrayList<>();
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    public String getMessage() {
        return message;
    }
}
