package de.rendavia.mticket.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * GraphicUtils hosts static graphical helper methods.
 */
public class GraphicUtils
{

    public static final String TAG = "GraphicUtils";

    /**
     * Convert from color to hex color string
     *
     * @param color of the icon to be set.
     * @return the color in hex hash string
     */
    public static String convertColorToString(final int color)
    {
        // The mask drops the alpha byte, e.g. 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Converts from dip to pix.
     *
     * @param dip the dip value in float
     * @param c the context to get the density
     * @return the converted pix value
     */
    public static int convertDipToPix(final float dip, final Context c)
    {
        final float scale = c.getResources().getDisplayMetrics().density;
        int pix = (int) (dip * scale + 0.5f);

        return pix;
    }

    /**
     * Converts a {@link Drawable} into a {@link Bitmap}
     *
     * @param drawable the {@link Drawable} to be transformed.
     *
     * @return the {@link Bitmap}
     */
    public static Bitmap convertDrawableToBitmap(final Drawable drawable)
    {
        // Returns the drawable's own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Needs a positive intrinsic size; a drawable reporting -1 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Converts from pix to dip
     *
     * @param px the pix value in float
     * @param c the context to get the density
     * @return the converted dips value
     */
    public static int convertPixToDip(final float px, final Context c)
    {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results, e.g. 10 at density 1.5 gives
        // (int) 15.5 = 15.
        return (int) (px * scale + 0.5f);
    }

    /**
     * Parses a color string, adding a leading "#" if missing.
     *
     * @param strColor the hex color string to parse
     *
     * @return the color as int value
     */
    public static int parseColor(String strColor)
    {
        // Null or unparsable input returns 0, the same value as fully transparent black.
        int color = 0;
        if (strColor != null)
        {
            // Color.parseColor needs the leading '#' for hex forms such as "FF0000".
            if (!strColor.startsWith("#", 0))
            {
                strColor = "#" + strColor;
            }

            try
            {
                color = Color.parseColor(strColor);
            }
            catch (Exception ex)
            {
                LogCat.stackTrace(TAG, "Parsing color: " + strColor + " failed!", ex);
            }
        }

        return color;
    }

    /**
     * In the Bitmap {@code original}, every given ({@code oldColor})
     * will be replaced by the ({@code newColor})
     *
     * @param original to replace color in it.
     * @param oldColor the color that has to be changed.
     * @param newColor the new color to be set.
     * @return the new bitmap with the changed colors.
     */
    public static Bitmap replaceColor(final Bitmap original, final int oldColor,
            final int newColor)
    {
        // Works on a mutable copy, so the original bitmap is left unchanged.
        final Bitmap bitmap = original.copy(original.getConfig(), true);
        final int height = bitmap.getHeight();
        final int pixels = bitmap.getWidth() * height;

        final int[] buffer = new int[pixels];

        // put all pixel colors into buffer
        bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        for (int idx = 0; idx < pixels; ++idx)
        {
            // Exact ARGB match, alpha included; nearby colors are left alone.
            if (buffer[idx] == oldColor)
            {
                buffer[idx] = newColor;
            }
        }

        // set modified buffer onto bitmap again
        bitmap.setPixels(buffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

}
