package talnolor;

/**
 * Colors for the secondary button.
 */
public final class ButtonSecondaryColors {
    /**
     * Background color of the secondary button.
     */
    public final long background;
    /**
     * Default content color of the secondary button.
     */
    public final long contentDefault;
    /**
     * Muted content color of the secondary button.
     */
    public final long contentMuted;
    /**
     * Border color of the secondary button.
     */
    public final long border;

    /**
     * Each color is held as a long and compared through ColorUtils.colorsEqual.
     */
    public ButtonSecondaryColors(long background, long contentDefault, long contentMuted, long border) {
        this.background = background;
        this.contentDefault = contentDefault;
        this.contentMuted = contentMuted;
        this.border = border;
    }

    /**
     * Indicates whether some other object is "equal to" this one by content.
     *
     * @param other The object with which to compare.
     * @return true if the specified object is equal to this object.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ButtonSecondaryColors))
            return false;

        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!ColorUtils.colorsEqual(background, ((ButtonSecondaryColors) other).background))
            return false;
        if (!ColorUtils.colorsEqual(contentDefault, ((ButtonSecondaryColors) other).contentDefault))
            return false;
        if (!ColorUtils.colorsEqual(contentMuted, ((ButtonSecondaryColors) other).contentMuted))
            return false;
        if (!ColorUtils.colorsEqual(border, ((ButtonSecondaryColors) other).border))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        // Hashes the raw longs in field order with factor 31. Equal objects hash alike only while
        // colorsEqual agrees with plain long equality.
        int result = Long.hashCode(background) * 31;
        result = HashCodes.combine(contentDefault, result, 31);
        result = HashCodes.combine(contentMuted, result, 31);
        return Long.hashCode(border) + result;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return String not empty.
     */
    @Override
    public String toString() {
        // The output uses the label DesignSystemGlobalColorsButtonSecondary, not the class name,
        // so searches in logs must use that label.
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsButtonSecondary(background=");
        Appender.appendColor(background, sb, ", contentDefault=");
        Appender.appendColor(contentDefault, sb, ", contentMuted=");
        Appender.appendColor(contentMuted, sb, ", border=");
        return DesignSystemFormatter.finishColor(border, sb, ')');
    }
}
