package de.rendavia.mticket.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The authorizations of a login, as the mobile service and the login web view hand them over.
 */
public class LoginResponse {

    @SerializedName("authorizations")
    private List<Authorization> authorizations;

    public List<Authorization> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<Authorization> authorizations) {
        this.authorizations = authorizations;
    }
}
