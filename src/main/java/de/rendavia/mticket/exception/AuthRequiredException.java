package de.rendavia.mticket.exception;

/**
 * Thrown when a request needs an authentication that the session can't give.
 */
public class AuthRequiredException extends Exception {

    private static final long serialVersionUID = -1790417465226617382L;

    public AuthRequiredException(String message) {
        super(message);
    }
}
