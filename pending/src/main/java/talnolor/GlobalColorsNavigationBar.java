/*
 * Immutable set of five packed color values for a navigation bar, with field-by-field value
 * equality, a combined hash and a labelled toString.
 */
package talnolor;

public final class GlobalColorsNavigationBar {
    public final long background;
    public final long divider;
    public final long contentDefault;
    public final long contentMuted;
    public final long border;

    /**
     * Arguments map in order to background, divider, contentDefault, contentMuted and border, all
     * as packed color longs.
     */
    public GlobalColorsNavigationBar(long j, long j2, long j3, long j4, long j5) {
        this.background = j;
        this.divider = j2;
        this.contentDefault = j3;
        this.contentMuted = j4;
        this.border = j5;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalColorsNavigationBar)) {
            return false;
        }
        GlobalColorsNavigationBar globalColorsNavigationBar = (GlobalColorsNavigationBar) obj;
        // Fields are compared in declaration order with ColorValue.equalsValue, and the first
        // mismatch returns false.
        if (!ColorValue.equalsValue(this.background, globalColorsNavigationBar.background)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.divider, globalColorsNavigationBar.divider)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.contentDefault, globalColorsNavigationBar.contentDefault)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.contentMuted, globalColorsNavigationBar.contentMuted)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.border, globalColorsNavigationBar.border)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        ColorValue.Companion companion = ColorValue.Companion;
        // The hash starts from hash(background) * 31 and passes the running value with multiplier
        // 31 to LongHash.mix for divider, then contentDefault, then contentMuted, and finally adds
        // hash(border). Equal objects must give equal hashes, so a new field needs adding both
        // here and in equals.
        return Long.hashCode(this.border) + LongHash.mix(this.contentMuted, LongHash.mix(this.contentDefault, LongHash.mix(this.divider, (Long.hashCode(this.background) + 0) * 31, 31), 31), 31);
    }

    public final String toString() {
        // Labels are passed to the helpers in field order, so the text lists background, divider,
        // contentDefault, contentMuted and border and closes with ')'.
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsNavigationBar(background=");
        ColorTextHelper.append(this.background, sb, ", divider=");
        ColorTextHelper.append(this.divider, sb, ", contentDefault=");
        ColorTextHelper.append(this.contentDefault, sb, ", contentMuted=");
        ColorTextHelper.append(this.contentMuted, sb, ", border=");
        return ColorStringFinisher.finish(this.border, sb, ')');
    }
}
