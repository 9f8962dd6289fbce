/*
 * Marks the barcode scanner fragment as not requiring authentication and defines a scan-result key
 * prefixed with the fully qualified class name so it stays unique.
 */
package de.rendavia.mticket.barcodescanner;

import de.rendavia.mticket.BaseFragment;

public class BarcodeScannerFragment extends BaseFragment {

    // =========================================================================
    // Class variables
    // =========================================================================
    public static final String TAG = "BarcodeScannerFragment";
    public static final String KEY_SCAN_RESULT = BarcodeScannerFragment.class.getName() + ".SCAN_RESULT";

    // =========================================================================
    // Inherited methods
    // =========================================================================

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
// =============================================================================
