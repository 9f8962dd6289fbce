package de.rendavia.mticket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.tickeos.mobile.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The Class EosViewUtils provides utility methods for the views as there is Keyboard
 * handling or get colors handling.
 */
public class EosViewUtils {

    private static final String TAG = "EosViewUtils";
    private static final String DEFAULT_THEME = "eos_ms_ThemeDefault";

    /**
     * Sets the focus on the view by simulating a tap on it.
     *
     * @param v the view to focus
     */
    public static void setKeyboardFocus(@NonNull final View v) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. A delay of 0 still defers the tap until the current message is handled.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendTapEvents(v);

            }
        }, 0);
    }

    /**
     * Sets the cursor to the end of the text and sets the focus on the edit field
     * (and opens the keyboard).
     *
     * @param et the EditText
     */
    public static void setKeyboardFocusAndCursorToEnd(@NonNull final EditText et) {
        // Both posts go to the same Looper with delay 0, so the tap runs before the cursor move.
        setKeyboardFocus(et);

        // move cursor to the end of the text input
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setSelection(et.getText().length());

            }
        }, 0);
    }


    /**
     * unwraps a potential context to an Activity
     *
     * @param context a possibly wrapped context, originating from an Activity
     * @return the Activity, which is the base context of a ContextWrapper, the given
     * Context if this is already the Activity or null, if in was a ContextWrapper not
     * representing a Context created from an Activity
     */
    @Nullable
    public static Activity unwrapActivityContext(@Nullable Context context) {
        // Walks down getBaseContext() until it reaches an Activity or a Context that is not a
        // ContextWrapper.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * tries to hide the soft keyboard, e.g. after selecting another tab or closing a window
     *
     * @param activity the activity to hide the keyboard for
     */
    public static void hideKeyboard(@Nullable Activity activity) {
        if (null == activity) {
            // do nothing
            return;
        }
        View v = activity.getCurrentFocus();
        // Hiding needs the window token of the focused view. With no focused view, nothing is
        // hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (v != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Converts density independent pixels to pixels
     *
     * @param pixels value in density independent pixels
     * @return pixels
     */
    public static int dpToPx(int pixels) {
        // Uses the system display density, not the context's, and truncates the fraction. For
        // example, 10 dp at density 2.75 gives 27 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pixels * scale);
    }

    /**
     * Simulates a custom (but any) touch event (e.g. also for EditText's)
     *
     * @param v the view (EditText) to perform the tab on
     */
    private static void sendTapEvents(@NonNull View v) {
        // Obtain MotionEvent object
        int x = 0;
        int y = 0;
        int metaState = 0;

        // Both events lie at the view's own top-left corner, (0,0) in view coordinates, so
        // together they form a tap inside the view.
        MotionEvent motionEventDown = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                x,
                y,
                metaState
        );

        MotionEvent motionEventUp = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );

        // Dispatch touch event to view
        v.dispatchTouchEvent(motionEventDown);
        v.dispatchTouchEvent(motionEventUp);

        // Recycling
        motionEventDown.recycle();
        // Recycled only after dispatch. The events must not be touched afterwards.
        motionEventUp.recycle();
    }

    /**
     * Reads a drawable from resources
     *
     * @param context  any context
     * @param drawable the drawable name
     * @return Drawable drawable
     */
    @Nullable
    public static Drawable getDrawableByName(@NonNull Context context, @NonNull String drawable) {
        int id = EosViewUtils.getResourceIdByDrawableName(context, drawable);
        // getIdentifier returns 0 when no drawable has that name.
        if (0 == id) {
            LogCat.e(TAG, "getDrawableByName(): No drawable found with the name \"" + drawable + "\"");
            return null;
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    /**
     * Reads a drawable id from resources
     *
     * @param context  any context
     * @param drawable the drawable name
     * @return Drawable resource id
     */
    public static int getResourceIdByDrawableName(@NonNull Context context, @NonNull String drawable) {
        // The package is taken from a known raw resource, so the lookup targets the package that
        // holds the resources.
        String packageName = context.getResources().getResourcePackageName(R.raw.eos_ms_info_options);
        return context.getResources().getIdentifier(drawable,
                "drawable",
                packageName);
    }

    /**
     * Reads one attribute from the active backend's theme, not the context's current theme.
     * Returns null when it is unset or reading fails.
     */
    public static String getThemeString(@NonNull Context context, int attrName) {
        String s = null;
        int themeId = getActiveThemeId(context);
        int[] ati = new int[]{attrName};

        TypedArray ta = context.getTheme().obtainStyledAttributes(themeId, ati);

        try {
            s = ta.getString(0);
        } catch (Exception e) {
            String name = context.getResources().getResourceName(attrName);

            Log.e(TAG, "getThemeString() error at attr_name: " + name + " (id: " + attrName + ")");
        } finally {
            ta.recycle();
        }
        return s;

    }

    /**
     * gets a Theme color Attribute out of active theme
     *
     * @param context to the color code
     * @param attrName which attributes should be read
     * @return color code
     */
    public static int getThemeColor(@NonNull Context context, int attrName) {
        // 0 is returned both for a missing attribute and for transparent black, so callers cannot
        // tell the two apart.
        int color = 0;
        int themeId = getActiveThemeId(context);
        int[] ati = new int[]{attrName};

        TypedArray ta = context.getTheme().obtainStyledAttributes(themeId, ati);

        try {
            color = ta.getColor(0, 0);
        } catch (Exception e) {
            String name = context.getResources().getResourceName(attrName);

            Log.e(TAG, "getThemeColor() error at attr_name: " + name + " (id: " + attrName + ")");
        } finally {
            ta.recycle();
        }

        return color;
    }

    public static Drawable getThemeDrawable(@NonNull Context context, int attrName) {
        Drawable d = null;
        int themeId = getActiveThemeId(context);
        int[] ati = new int[]{attrName};

        TypedArray ta = context.getTheme().obtainStyledAttributes(themeId, ati);

        try {
            d = ta.getDrawable(0);
        } catch (Exception e) {
            String name = context.getResources().getResourceName(attrName);

            Log.e(TAG, "getThemeDrawable() error at attr_name: " + name + " (id: " + attrName + ")");
        } finally {
            ta.recycle();
        }

        return d;
    }

    /**
     * getDimensionPixelSize rounds to whole pixels. A missing attribute gives 0.
     */
    public static float getDimensionFromAttr(@NonNull Context context, int attrName) {
        TypedArray typedArray = getTypedArray(context, attrName);
        int dimension = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        return dimension;
    }

    public static int getThemeResourceId(@NonNull Context context, int attrName) {
        TypedArray typedArray = getTypedArray(context, attrName);
        try {
            // 0 means no resource. Any exception is logged and also leads to 0.
            return typedArray.getResourceId(0, 0);
        } catch (Exception e) {
            String name = context.getResources().getResourceName(attrName);

            Log.e(TAG, "getThemeDrawable() error at attr_name: " + name + " (id: " + attrName + ")");
        } finally {
            typedArray.recycle();
        }
        return 0;
    }

    private static TypedArray getTypedArray(@NonNull Context context, int attrName) {
        int themeResId = getActiveThemeId(context);
        return context.getTheme().obtainStyledAttributes(themeResId, new int[]{attrName});
    }

    /**
     * get a drawable resource from base64
     *
     * @param context to add the bitmap
     * @param base64  build with base64 the bitmap out
     * @return the decoded drawable, or a fallback pixel drawable on error
     */
    @Nullable
    public static Drawable convertBase64ToDrawable(@NonNull Context context,
                                                   @NonNull String base64) {
        ByteArrayInputStream input = null;
        BitmapDrawable drawable;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws and is handled by the fallback
            // below.
            input = new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT));
            drawable = new BitmapDrawable(context.getResources(), input);
        } catch (Exception e) {
            // The cast below requires the fallback resource to be a bitmap drawable.
            LogCat.stackTrace(TAG, e.getMessage(), e);
            // load an empty pixel, to avoid errors
            drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.eos_ms_fallback_pixel);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogCat.e(TAG, e.getMessage());
                }
            }
        }
        return drawable;
    }

    public static int getThemeResId(@NonNull Context context, String theme) {
        String packageName = ResourceUtils.getPackageIdentifier(context.getResources());
        return context.getResources().getIdentifier(theme, "style", packageName);
    }

    public static int getActiveThemeId(@NonNull Context context) {
        // The theme name comes from the active backend. If neither it nor eos_ms_ThemeDefault
        // resolves, every theme lookup in this class throws.
        String theme = BackendManager.getActiveBackend().getTheme();
        int resId = getThemeResId(context, theme);
        if (resId == 0) {
            // fallback to default theme
            resId = EosViewUtils.getThemeResId(context, DEFAULT_THEME);
            if (resId == 0) {
                // no default theme is available either
                throw new RuntimeException("No machting Theme found. Even a default Theme is not available.");
            }
        }
        return resId;
    }

    public static void scrollToErrorField(@NonNull FieldHandler fieldHandler, @NonNull final ScrollView scrollView) {
        LogCat.v(TAG, "scrollToErrorField");

        LayoutFieldManager firstError = fieldHandler.getFirstErrorField();

        if (firstError != null) {

            LogCat.v(TAG, "scrollToErrorField firstErrorField=" + firstError);

            // first determine the height of the first error field
            int height = firstError.getViewType().getView().getBottom();

            // then add the height of all other views above
            int layoutBlockIndex = fieldHandler.getLayoutBlockIndexByField(firstError);

            // Offset is the field's bottom within its block plus the heights of all earlier
            // blocks. For example, bottom 120 in block 2 after blocks of 300 and 200 gives 620.
            for (int i = 0; i < layoutBlockIndex; ++i) {
                height += fieldHandler.getBlockView(i).getHeight();
            }

            LogCat.v(TAG, "scrollToErrorField height: " + height);
            scrollView.scrollTo(0, height);


        } else {
            LogCat.d(TAG, "but no Error Field Found!");
        }
    }
}
