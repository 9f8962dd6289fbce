package de.rendavia.mticket;

import android.graphics.Bitmap;

/**
 * The interface sets no size limit and no null handling for rawData.
 */
public interface QRCodeFeatureProvider {

    /**
     * Generate an Android {@link Bitmap} of a Barcode in Aztec encoding. This {@link Bitmap} can be
     * used in without further effort in an {@link android.widget.ImageView}.
     *
     * @param rawData raw (binary) ticket data to be converted into a barcode
     * @return {@link Bitmap}, which contains the barcode
     */
    Bitmap getAztecBarcodeBitmap(byte[] rawData);
}
