/*
 * Sets a view's four layout bounds through setLeftTopRightBottom whenever that method exists at
 * runtime.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.view.View;

public class LayoutBoundsSetter extends ViewPropertyHelper {

    public static boolean setLeftTopRightBottomSupported = true;

    @SuppressLint("NewApi")
    public void setLeftTopRightBottomCompat(View view, int left, int top, int right, int bottom) {
        if (setLeftTopRightBottomSupported) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                // Once the method is found missing, the static flag stays false for all instances,
                // and later calls do nothing.
                setLeftTopRightBottomSupported = false;
            }
        }
    }
}
