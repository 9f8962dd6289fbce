package de.rendavia.mticket

import android.content.Context
import de.rendavia.mticket.customtabs.CustomtabsAccessor
import de.rendavia.mticket.googlepay.GooglePayAccessor
import de.rendavia.mticket.magnes.MagnesAccessor
import de.rendavia.mticket.mobilepay.MobilePayAccessor

class FeatureChecker private constructor() {

    companion object {
        private val TAG = "FeatureChecker"

        /**
         * Feature Available
         */
        const val AVAILABLE: Int = 0

        /**
         * Some feature seem not to be available cause the main mticket app is not up to date.
         */
        const val AVAIL_OLD_APP: Int = 1

        /**
         * Some feature seem not to be available cause the current android version is too old.
         */
        const val AVAIL_OLD_ANDROID: Int = 2

        /**
         * Returns a general reason why the feature is not available with the current device.
         */
        const val AVAIL_FEATURE_NOT_AVAILABLE: Int = 3

        /**
         * Tells you that something should be done to make this feature available (install some app).
         */
        const val AVAIL_APP_INSTALL_REQUIRED: Int = 4

        /**
         * Keys compared against the strings passed in the features list.
         */
        private const val FEATURE_CUSTOMTABS = "browser"
        private const val FEATURE_MOBILE_PAY = "MobilePay-App"
        private const val FEATURE_GOOGLE_PAY_CARD = "google_pay_card"
        private const val FEATURE_PAYPAL_MAGNES = "magnes"

        private val mCache = HashMap<String, FeatureCheckerResult>()

        @Volatile
        private var instance: FeatureChecker? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: FeatureChecker().also { instance = it }
        }

        /**
         * A feature key not listed here reports AVAIL_OLD_APP.
         */
        private fun doCheck(context: Context, feature: String): FeatureCheckerResult? {
            return when (feature) {
                FEATURE_CUSTOMTABS -> CustomtabsAccessor.getInstance().isAvailable(context)
                FEATURE_PAYPAL_MAGNES -> MagnesAccessor.getInstance().isAvailable(context)
                FEATURE_MOBILE_PAY -> MobilePayAccessor.getInstance().isAvailable(context)

                FEATURE_GOOGLE_PAY_CARD -> {
                    val accessor = GooglePayAccessor.getInstance()
                    val result = accessor.isAvailable(context)
                    // Google Pay counts as available only if the accessor is available and ready
                    // to pay. Available but not ready gives AVAIL_FEATURE_NOT_AVAILABLE.
                    if (result?.status == AVAILABLE) {
                        if (accessor.isReadyToPay) {
                            FeatureCheckerResult(AVAILABLE)
                        } else {
                            FeatureCheckerResult(AVAIL_FEATURE_NOT_AVAILABLE)
                        }
                    } else {
                        accessor.isAvailable(context)
                    }
                }

                else -> FeatureCheckerResult(AVAIL_OLD_APP)
            }
        }

        /**
         * A null or empty list counts as available. Otherwise the first non-available result in
         * list order is returned, and later features are not checked. For example, with
         * ["browser", "magnes"], if browser needs an app install, that result is returned and
         * magnes is never checked.
         */
        fun isAvailable(context: Context, features: List<String>?): FeatureCheckerResult {
            if (features == null) {
                /* Received no features to test.
                 * Assume the features set is empty (contains no feature).
                 */
                return FeatureCheckerResult(AVAILABLE)
            }
            if (features.isEmpty()) {
                return FeatureCheckerResult(AVAILABLE)
            }

            // Lives only for this one call.
            val localCache = HashMap<String, FeatureCheckerResult?>()

            return features.firstNotNullOfOrNull { isAvailable(context, localCache, it)!!.takeIf { result -> result.status != AVAILABLE } }
                ?: FeatureCheckerResult(AVAILABLE)
        }

        private fun isAvailable(context: Context, localCache: MutableMap<String, FeatureCheckerResult?>, feature: String): FeatureCheckerResult? {
            // An entry in mCache is used in place of running doCheck.
            return mCache[feature] ?: doCheck(context, feature).also { localCache[feature] = it }
        }

        fun clearCache() {
            mCache.clear()
        }
    }
}
