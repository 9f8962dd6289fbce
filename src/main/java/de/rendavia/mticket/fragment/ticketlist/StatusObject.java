package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.util.TypedValue;

/**
 * What a ticket row shows of its ticket's state: a text, the theme attribute of the text's colour
 * and the background of its action button.
 */
public class StatusObject {

    private CharSequence mText;
    private int mColorId;
    private int mButtonBackgroundId;

    /**
     * The theme's text for textAttr replaces the given text when the theme sets one.
     */
    public void setText(Context context, CharSequence text, int textAttr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(textAttr, value, true) && value.type == TypedValue.TYPE_STRING) {
            mText = value.string;
        } else {
            mText = text;
        }
    }

    public void setText(Context context, int textRes, int textAttr) {
        setText(context, context.getText(textRes), textAttr);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setColorId(int colorAttr) {
        mColorId = colorAttr;
    }

    public void setButtonBackgroundId(int drawableRes) {
        mButtonBackgroundId = drawableRes;
    }
}
