/*
 * Unchecked exception whose message names the disabled feature given to the constructor.
 */
package de.rendavia.mticket;

public class MissingLicenseException extends RuntimeException {
    public MissingLicenseException(String missingFeature) {
        super("The Feature \"" + missingFeature
                + "\" is disabled. Please contact us, if you expected different behavior.");
    }
}
