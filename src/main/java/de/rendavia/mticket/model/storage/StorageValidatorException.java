package de.rendavia.mticket.model.storage;

/**
 * A customer storage's name, key or value that the shop would refuse (see StorageValidator).
 */
public class StorageValidatorException extends Exception {

    public StorageValidatorException(final String message) {
        super(message);
    }
}
