/*
 * Subclass of com.google.android.gms.common.a whose only addition is REQUEST_NONE, set to 0.
 */
package talnolor;

public final class ServicesConstants extends com.google.android.gms.common.a {
    public static final int REQUEST_NONE;

    static {
        REQUEST_NONE = 0;
    }
}
