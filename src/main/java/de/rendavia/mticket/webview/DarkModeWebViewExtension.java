package de.rendavia.mticket.webview;

import android.content.res.Configuration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.internal.ApiFeature;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

/**
 * Handles web views that are using dark mode.
 */
public class DarkModeWebViewExtension {

    /**
     * Activates algorithmic darkening if it is supported by the current web view and the dark mode
     * is forced.
     *
     * @param webView for which settings may be activated
     * @param forcedDarkMode used color scheme
     */
    public void extend(final WebView webView, final int forcedDarkMode) {
        // Only the night bits count. Other mode bits are masked off, and NIGHT_NO or
        // NIGHT_UNDEFINED return without touching the settings.
        if ((forcedDarkMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            return;
        }
        // touches the feature definition so that the known features are registered
        ApiFeature.T algorithmicDarkening = WebViewFeatureInternal.ALGORITHMIC_DARKENING;
        // Several registered features may share one public name. Any one of them being supported
        // is enough.
        Collection<? extends ConditionallySupportedFeature> features = Collections.unmodifiableSet(ApiFeature.values());
        HashSet<ConditionallySupportedFeature> matchingFeatures = new HashSet<>();
        for (ConditionallySupportedFeature feature : features) {
            if (feature.getPublicFeatureName().equals("ALGORITHMIC_DARKENING")) {
                matchingFeatures.add(feature);
            }
        }
        // No match means the feature was never registered, so this throws instead of silently
        // leaving darkening off.
        if (matchingFeatures.isEmpty()) {
            throw new RuntimeException("Unknown feature ALGORITHMIC_DARKENING");
        }
        boolean supported = false;
        for (ConditionallySupportedFeature feature : matchingFeatures) {
            if (feature.isSupported()) {
                supported = true;
                break;
            }
        }
        if (supported) {
            WebSettings settings = webView.getSettings();
            // The earlier check accepts any matching feature. This one requires the installed
            // WebView itself to support it, and throws rather than skipping.
            if (!WebViewFeatureInternal.ALGORITHMIC_DARKENING.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            // The framework settings are converted to the support library boundary interface to
            // allow darkening. This method only ever enables it.
            BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebSettingsBoundaryInterface.class,
                    WebViewGlueCommunicator.getFactory().getWebkitToCompatConverter().convertSettings(settings))
                    .setAlgorithmicDarkeningAllowed(true);
        }
    }
}
