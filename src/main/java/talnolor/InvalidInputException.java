/*
 * Unchecked argument error that carries an InvalidInputCause as its Throwable cause.
 */
package talnolor;

public class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String message, InvalidInputCause cause) {
        super(message, cause);
    }
}
