/*
 * Sets flags on a ContentInfo.Builder, a class added in API 31.
 */
package talnolor;

import android.view.ContentInfo;

public final class ContentInfoFlags {
    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
