package de.rendavia.mticket;

import unnamed.StringJoinUtil;

/**
 * Unchecked, so callers need not declare it. The message quotes the feature name.
 */
public class MissingLicenseException extends RuntimeException {
    public MissingLicenseException(String missingFeature) {
        super(StringJoinUtil.join("The Feature \"",
                missingFeature,
                "\" is disabled. Please contact us, if you expected different behavior."));
    }
}
