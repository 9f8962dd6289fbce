/*
 * Pairs a bitmap with a PointF anchor for it.
 */
package talnolor

import android.graphics.Bitmap
import android.graphics.PointF

class BitmapAnchor(val bitmap: Bitmap, val anchor: PointF)
