package talnolor;

/**
 * GIF decode options keyed by Glide option names. The defaults are the DEFAULT format with
 * animation enabled.
 */
public final class GifOptions {
    /**
     * Allows to override the default decode format.
     */
    public static final ConfigOption<ImageDecodeFormat> decodeFormat = ConfigOption.of(ImageDecodeFormat.DEFAULT,
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");

    /**
     * Allows to disable animation for GIFs.
     */
    public static final ConfigOption<Boolean> disableAnimation = ConfigOption.of(Boolean.valueOf(false),
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
