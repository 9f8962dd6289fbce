package talnolor;

/**
 * Left-to-right or right-to-left text direction.
 */
public enum TextDirection {
    Ltr,
    Rtl
}
