package talnolor;

public final class ThemeColorProvider implements ContentThemeProvider {

    public static final ThemeColorProvider INSTANCE = new ThemeColorProvider();

    /**
     * Returns the ripple theme that fits the luminance of the content color.
     *
     * @param composer for interacting with Compose system
     */
    @Override
    public final RippleTheme getRippleTheme(Composer composer) {
        // Start and end group calls must stay paired to keep the composer's groups balanced.
        // Content luminance above 0.5 selects the light-color ripple.
        composer.startGroup(-1629816343);
        ComposeLocals.Keys keys = ComposeLocals.KEYS;
        RippleTheme rippleTheme = ColorFactory.luminance(ColorUtils.CONTENT_COLOR) > 0.5
                ? RippleThemes.FOR_LIGHT_COLOR : RippleThemes.FOR_DARK_COLOR;
        composer.endGroup();
        return rippleTheme;
    }

    /**
     * Return the color which should be used for content on the screen
     *
     * @param composer for interacting with Compose system
     */
    @Override
    public final long getContentColor(Composer composer) {
        // Paired with endGroup below; always returns the fixed content color.
        composer.startGroup(2042140174);
        ComposeLocals.Keys keys = ComposeLocals.KEYS;
        long color = ColorUtils.CONTENT_COLOR;
        ColorFactory.luminance(color);
        composer.endGroup();
        return color;
    }
}
