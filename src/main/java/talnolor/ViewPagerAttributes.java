/*
 * Forwards styled attribute data to ViewPager2.saveAttributeDataForStyleable, a View method added
 * in API 29, with 0 for both default style arguments.
 */
package talnolor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerAttributes {
    public static void applyAttributes(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, 0);
    }
}
