package talnolor;

/**
 * Neutral state colors.
 */
public final class OnSurfaceColors {
    /**
     * A single color held as a long and compared through ColorUtils.colorsEqual.
     */
    public final long background;

    public OnSurfaceColors(long background) {
        this.background = background;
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
        if (!(other instanceof OnSurfaceColors))
            return false;

        if (!ColorUtils.colorsEqual(background, ((OnSurfaceColors) other).background))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        ColorUtils.Companion companion = ColorUtils.Companion;
        // Uses the raw long, so it agrees with equals only while colorsEqual matches plain long
        // equality.
        return Long.hashCode(background);
    }

    /**
     * Returns a string representation of this object.
     *
     * @return String not empty.
     */
    @Override
    public String toString() {
        // The output is labelled DesignSystemGlobalColorsStatesNeutral, not with the class name.
        StringBuilder sb = new StringBuilder("DesignSystemGlobalColorsStatesNeutral(background=");
        return DesignSystemFormatter.finishColor(background, sb, ')');
    }
}
