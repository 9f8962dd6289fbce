/*
 * Static helpers for the icon buttons of a TextInputLayout: tinting their drawables, mapping an
 * integer code to an ImageView scale type, and deriving clickability and accessibility from the
 * listeners present. A state-dependent colour list is resolved once against the merged drawable
 * states of layout and button, so the single-colour tint it yields must be reapplied when those
 * states change.
 */
package talnolor;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class TextInputIconHelper {
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            // Mutating first keeps the tint from spreading to other drawables that share the same
            // constant state.
            drawable = drawable.mutate();
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] drawableState = layout.getDrawableState();
                int[] state = button.getDrawableState();

                // Layout states come first, then the button's; e.g. two layout states and one
                // button state make a three-entry array.
                int[] newStates = Arrays.copyOf(drawableState, drawableState.length + state.length);
                System.arraycopy(state, 0, newStates, drawableState.length, state.length);
                // The merged states pick one colour, or the list's default when none matches,
                // applied as a fixed tint.
                DrawableHelper.TintSupport.setTintList(drawable, ColorStateList.valueOf(colorStateList.getColorForState(newStates, colorStateList.getDefaultColor())));
            } else {
                // Null or non-stateful lists are passed through unchanged.
                DrawableHelper.TintSupport.setTintList(drawable, colorStateList);
            }

            if (mode != null) {
                DrawableHelper.TintSupport.setTintMode(drawable, mode);
            }

        }

        // The button takes the drawable back only when mutate returned a different object; a
        // missing drawable leaves the button untouched.
        if (button.getDrawable() != drawable) {
            button.setImageDrawable(drawable);
        }
        return;
    }

    public static ImageView.ScaleType toScaleType(int mode) {
        // Codes 0 to 3, 5 and 6 map to fixed types; 4 and every other value give CENTER.
        switch (mode) {
            default:
                return ImageView.ScaleType.CENTER;
            case 0:
                return  ImageView.ScaleType.FIT_XY;
            case 1:
                return  ImageView.ScaleType.FIT_START;
            case 2:
                return  ImageView.ScaleType.FIT_CENTER;
            case 3:
                return  ImageView.ScaleType.FIT_END;
            case 5:
                return  ImageView.ScaleType.CENTER_CROP;
            case 6:
                return  ImageView.ScaleType.CENTER_INSIDE;
        }
    }

    public static void applyIconTintIfStateful(TextInputLayout layout, CheckableImageButton button, ColorStateList colorStateList) {
        Drawable drawable = button.getDrawable();
        // Acts only with a drawable and a stateful list; unlike applyIconTint it applies no tint
        // mode and always sets the mutated drawable back.
        if (button.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = layout.getDrawableState();
            int[] state = button.getDrawableState();

            int[] newStates = Arrays.copyOf(drawableState, drawableState.length + state.length);
            System.arraycopy(state, 0, newStates, drawableState.length, state.length);
            int color = colorStateList.getColorForState(newStates, colorStateList.getDefaultColor());
            Drawable mutable = drawable.mutate();
            DrawableHelper.TintSupport.setTintList(mutable, ColorStateList.valueOf(color));
            button.setImageDrawable(mutable);
        }
    }

    public static void applyClickability(CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        WeakHashMap<View, ViewAnimatorHandle> animators = ViewHelper.animatorMap;
        boolean clickable = ViewHelper.ClickSupport.hasOnClickListeners(button);
        boolean longClickable = onLongClickListener != null;
        // A button with only a long-click listener is focusable but neither clickable nor
        // pressable.
        boolean focusable = clickable || longClickable;
        button.setFocusable(focusable);
        button.setClickable(clickable);
        button.setPressable(clickable);
        button.setLongClickable(longClickable);
        // Accessibility importance follows focusability.
        ViewHelper.AccessibilitySupport.setImportantForAccessibility(button, focusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return;
    }

}
