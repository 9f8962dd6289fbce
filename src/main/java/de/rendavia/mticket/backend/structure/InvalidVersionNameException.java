package de.rendavia.mticket.backend.structure;

/**
 * Thrown for a mobile service API version that isn't written like "2021.05".
 */
public class InvalidVersionNameException extends Exception {

    private static final long serialVersionUID = 5273480361227640912L;

    public InvalidVersionNameException() {
        super("The mobile service API version must be written like 2021.05");
    }
}
