/*
 * Holds four color values as longs and gives them value semantics; equals compares each pair
 * through ColorUtils.isEqual in field order and stops at the first mismatch.
 */
package talnolor;

public final class GlobalColors {
    public final long background;
    public final long contentDefault;
    public final long contentMuted;
    public final long border;

    public GlobalColors(long background, long contentDefault, long contentMuted, long border) {
        this.background = background;
        this.contentDefault = contentDefault;
        this.contentMuted = contentMuted;
        this.border = border;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GlobalColors)) {
            return false;
        } else {
            GlobalColors other = (GlobalColors) o;
            if (!ColorUtils.isEqual(this.background, other.background)) {
                return false;
            } else if (!ColorUtils.isEqual(this.contentDefault, other.contentDefault)) {
                return false;
            } else if (!ColorUtils.isEqual(this.contentMuted, other.contentMuted)) {
                return false;
            } else {
                return ColorUtils.isEqual(this.border, other.border);
            }
        }
    }

    /**
     * Folds the fields in declaration order. It starts from background's Long.hashCode times 31,
     * combines contentDefault and then contentMuted with factor 31, and ends by adding border's
     * hash with no final multiply.
     */
    public int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        int hash = Long.hashCode(this.background) * 31;
        hash = HashUtils.combine(this.contentDefault, hash, 31);
        hash = HashUtils.combine(this.contentMuted, hash, 31);
        return Long.hashCode(this.border) + hash;
    }

    /**
     * Each append writes a value followed by the label of the next field, and the last one closes
     * the text with ')'.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("DesignSystemGlobalColorsFormSelected(background=");
        ColorAppender.append(this.background, builder, ", contentDefault=");
        ColorAppender.append(this.contentDefault, builder, ", contentMuted=");
        ColorAppender.append(this.contentMuted, builder, ", border=");
        return ColorFormatter.appendLast(this.border, builder, ')');
    }
}
