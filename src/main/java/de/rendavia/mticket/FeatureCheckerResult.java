package de.rendavia.mticket;

import de.tickeos.mobile.android.R;

/**
 * Pairs a feature-check status with a string resource id for the message shown to the user.
 */
public class FeatureCheckerResult {
    private final int mStatus;
    private Integer mMessageId;

    public FeatureCheckerResult(int status) {
        mStatus = status;
    }

    public FeatureCheckerResult(int status, Integer messageId) {
        mStatus = status;
        mMessageId = messageId;
    }

    // Fallback message for the status when no explicit message id was given
    private int getDefaultMessage() {
        // These statuses have their own texts. Every other status, including AVAILABLE and
        // AVAIL_FEATURE_NOT_AVAILABLE, falls back to the generic feature text.
        switch (mStatus) {
            case FeatureChecker.AVAIL_OLD_APP:
                return R.string.eos_ms_tickeos_payment_not_available_old_app;
            case FeatureChecker.AVAIL_OLD_ANDROID:
                return R.string.eos_ms_tickeos_payment_not_available_old_android;
            case FeatureChecker.AVAIL_APP_INSTALL_REQUIRED:
                return R.string.eos_ms_tickeos_payment_not_available_app_install;
            default:
                return R.string.eos_ms_tickeos_payment_not_available_feature;
        }
    }

    public int getMessageId() {
        // An explicit id always wins. Otherwise the default is computed once and cached in
        // mMessageId.
        if (mMessageId == null) {
            mMessageId = getDefaultMessage();
        }
        return mMessageId;
    }

    public int getStatus() {
        return mStatus;
    }
}
