/*
 * Carries the server's answer to saving login credentials. Its has-methods treat null and empty
 * values alike. getErrors never returns null: when no errors were sent, it gives a fresh empty
 * list, so hasErrors is false.
 */
package de.rendavia.mticket.model.password;

import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to saving new login credentials: the username now in force, the mobile service's
 * message, or the field errors.
 */
public class CustomerLoginCredentialsSaveResponse {

    private String username;
    private String password;
    private String message;
    private List<ValidationError> errors;
    private NextAction next_action;

    public String getUsername() {
        return username;
    }

    public boolean hasUsername() {
        return username != null && !username.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public boolean hasMessage() {
        return message != null && !message.isEmpty();
    }

    public List<ValidationError> getErrors() {
        // When errors is null, each call returns a new list, so adding to it changes nothing that
        // is stored.
        return errors != null ? errors : new ArrayList<>();
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    public NextAction getNextAction() {
        return next_action;
    }
}
