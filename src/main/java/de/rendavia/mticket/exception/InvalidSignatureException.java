package de.rendavia.mticket.exception;

/**
 * Thrown when the API signature of a server response does not match the one computed with the
 * backend's API key.
 */
public class InvalidSignatureException extends Exception {

    private static final long serialVersionUID = 2810475310735394213L;

    public InvalidSignatureException(String message) {
        super(message);
    }
}
