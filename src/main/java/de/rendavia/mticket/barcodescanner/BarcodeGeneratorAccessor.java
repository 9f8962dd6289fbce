/*
 * Renders a byte payload as a 300x300 Aztec barcode bitmap, using ZXing's Aztec encoder with its
 * default error-correction percentage and automatic layer choice, then scaling the module matrix
 * onto the pixels by nearest neighbour. One shared instance is handed out through getInstance.
 */
package de.rendavia.mticket.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import de.rendavia.mticket.QRCodeFeatureProvider;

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
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Passing DEFAULT_AZTEC_LAYERS lets the encoder pick the symbol size, so the matrix width
        // varies with the payload length.
        BitMatrix matrix = Encoder.encode(data, Encoder.DEFAULT_EC_PERCENT, Encoder.DEFAULT_AZTEC_LAYERS).getMatrix();
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each pixel maps to a module by integer division, multiplying first to keep
                // precision: for a 23-module matrix, x 0 to 13 give 0 and x 14 gives 322 / 300 =
                // 1, so modules span 13 or 14 pixels.
                bitmap.setPixel(x, y, matrix.get(x * matrix.getWidth() / 300, y * matrix.getHeight() / 300) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
// =============================================================================
