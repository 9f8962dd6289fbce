/*
 * Immutable set of five long color values for a time picker, with value equality, hashing and a
 * text form. equals checks each field in turn with sf0.c and stops at the first mismatch. hashCode
 * chains the fields through HashUtils.combine. toString writes each field and the next label
 * through Appender and closes the string through DesignSystemFormatter.
 */
package talnolor;

public final class TimePickerColors {
    public final long background;
    public final long contentDefault;
    public final long contentMuted;
    public final long contentIcon;
    public final long borderButton;

    public TimePickerColors(long background, long contentDefault, long contentMuted, long contentIcon, long borderButton) {
        this.background = background;
        this.contentDefault = contentDefault;
        this.contentMuted = contentMuted;
        this.contentIcon = contentIcon;
        this.borderButton = borderButton;
    }

    public final long getContentDefault() {
        return contentDefault;
    }

    public final long getContentMuted() {
        return contentMuted;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimePickerColors)) {
            return false;
        }
        TimePickerColors o = (TimePickerColors) other;
        long l = o.background;
        // Fields are compared in declaration order; the first field for which sf0.c is false ends
        // the check.
        if (!sf0.c(this.background, l)) {
            return false;
        }
        if (!sf0.c(this.contentDefault, o.contentDefault)) {
            return false;
        }
        if (!sf0.c(this.contentMuted, o.contentMuted)) {
            return false;
        }
        if (!sf0.c(this.contentIcon, o.contentIcon)) {
            return false;
        }
        if (!sf0.c(this.borderButton, o.borderButton)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        sf0.a companion = sf0.b;
        // Starts from background's hash times 31, folds contentDefault, contentMuted and
        // contentIcon through HashUtils.combine with 31, then adds borderButton's hash; reordering
        // these steps changes every hash, so the order must match the fields compared in equals.
        return Long.hashCode(this.borderButton) + HashUtils.combine(this.contentIcon, HashUtils.combine(this.contentMuted, HashUtils.combine(this.contentDefault, Long.hashCode(this.background) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DesignSystemContextualColorsMessageSuccess(background=");
        // Each call writes one value followed by the label of the next field, so only the last
        // value is left for the closing ')'.
        Appender.appendColor(this.background, sb, ", contentDefault=");
        Appender.appendColor(this.contentDefault, sb, ", contentMuted=");
        Appender.appendColor(this.contentMuted, sb, ", contentIcon=");
        Appender.appendColor(this.contentIcon, sb, ", borderButton=");
        return DesignSystemFormatter.appendFormatted(this.borderButton, sb, ')');
    }
}
