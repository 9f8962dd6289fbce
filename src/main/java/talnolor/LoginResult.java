package talnolor;

import de.talnolor.cloud.model.ValidType;

/**
 * The outcome of a cloud login: how the server judged the user, and the session's user token.
 */
public class LoginResult {
    private final ValidType validType;
    private final String userToken;

    public LoginResult(ValidType validType, String userToken) {
        this.validType = validType;
        this.userToken = userToken;
    }

    public ValidType getValidType() {
        return validType;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * 0 for a valid login, 500 for one that is valid with a warning; the refusals get codes of
     * their own.
     */
    public int getStatusCode() {
        if (validType == null) {
            return 501;
        }
        switch (validType) {
            case TRUE: return 0;
            case WARNING: return 500;
            case PASSWORD_EXPIRED: return 502;
            case SOFTWARE_EXPIRED: return 503;
            case LOGIN_LIMIT_REACHED: return 504;
            default: return 401;
        }
    }
}
