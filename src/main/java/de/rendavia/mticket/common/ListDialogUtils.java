/*
 * Builds a Material alert dialog from DialogItem entries, each carrying its own text and click
 * handler. Several items become a selectable list, and exactly one item becomes that item's
 * message with a single positive button.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class ListDialogUtils {

    private static final String TAG = "ListDialogUtils";

    public static abstract class DialogItem implements DialogInterface.OnClickListener {
        CharSequence mText;

        public DialogItem(CharSequence text) {
            mText = text;
        }

        /**
         * Returns no message by default. It is read only in the one-item case, where subclasses
         * can override it to fill the dialog body.
         */
        public CharSequence getMessage() {
            return null;
        }

        public abstract void onClick(DialogInterface dialog, int which);
    }

    public static AlertDialog.Builder newMaybeList(Context context, final ArrayList<DialogItem> items) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        final int size = items.size();
        if (size > 1) {

            final CharSequence[] texts = new CharSequence[size];
            for(int i = 0; i < size; i++){
                texts[i] = items.get(i).mText;
            }

            // Clicks are dispatched by position, so texts[i] must stay aligned with items.get(i).
            builder.setItems(texts, (dialog, which) -> {
                    if (which < 0 || which >= items.size())  return;
                    items.get(which).onClick(dialog, which);
            });
        } else if (size == 1) {
            builder.setMessage(items.get(0).getMessage());
            // The item itself is the button listener, so its onClick receives
            // DialogInterface.BUTTON_POSITIVE as which, not an index. With zero items the builder
            // comes back with nothing set.
            builder.setPositiveButton(items.get(0).mText, items.get(0));
        }
        return builder;
    }
}
