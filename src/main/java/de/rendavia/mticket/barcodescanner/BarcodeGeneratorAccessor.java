package de.rendavia.mticket.barcodescanner;

import android.graphics.Bitmap;

import de.rendavia.mticket.QRCodeFeatureProvider;

/**
 * Single shared provider; the private constructor leaves getInstance() as the only way to get it.
 */
public class BarcodeGeneratorAccessor implements QRCodeFeatureProvider {

    // =========================================================================
    // Class variables
    // =========================================================================
    private static final String TAG = "BarcodeGeneratorAccessor";
    private static BarcodeGeneratorAccessor sInstance = null;

    // =========================================================================
    // Constructors
    // =========================================================================
    private BarcodeGeneratorAccessor() {
        // Hide Constructor
    }

    // =========================================================================
    // Public methods
    // =========================================================================
    public static BarcodeGeneratorAccessor getInstance() {
        // Created on the first call; every later call returns that same object.
        if (sInstance == null) {
            sInstance = new BarcodeGeneratorAccessor();
        }

        return sInstance;
    }

    // =========================================================================
    // Implements QRCodeFeatureProvider
    // =========================================================================

    @Override
    public Bitmap getAztecBarcodeBitmap(final byte[] data) {
        // Each call allocates a new 300 by 300 bitmap: 4 bytes per ARGB_8888 pixel gives 360,000
        // bytes.
        return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    }
}
// =============================================================================
