/*
 * Builds and shows an AlertDialog whose body is an inflated layout with a TextView holding the
 * given content. The text is made link-aware so its spans can be tapped, and the dialog gets a
 * title and a single back button that only closes it.
 */
package de.talnolor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class DialogUtils {

    /**
     * Zeigt einen Dialog mit klickbaren Inhalten.
     * Zur Anwendung kommt das Layout haf_dialog_clickable_text.xml
     */
    @SuppressLint("InflateParams")
    public static void showDialogWithClickableContent(Context context, CharSequence title,
            CharSequence content) {
        // The layout is inflated with no parent, which is why InflateParams is suppressed; the
        // dialog becomes its parent once the view is set on the builder.
        ViewGroup viewTextContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_dialog_clickable_text, null);
        TextView tvTextContent = viewTextContainer.findViewById(R.id.clickable_textview_dialog);
        tvTextContent.setText(content);
        // Without this movement method, clickable spans in the content would be drawn but would
        // not react to taps.
        tvTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewTextContainer);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.haf_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
