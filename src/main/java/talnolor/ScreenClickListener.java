/*
 * Turns a click in the shortcut editor into a pinned launcher shortcut. The editor's two check
 * boxes are copied into its shared intent builder, and the builder's intent becomes the shortcut's
 * target. The system is then asked to pin the shortcut, and the editor closes. Clicks with any
 * other action code change nothing.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import de.talnolor.android.R;

/** The clicks of the shortcut editor; action 1 pins the shortcut to the launcher. */
public final class ScreenClickListener implements View.OnClickListener {
    public final ShortcutEditorScreen screen;
    public final int action;

    public ScreenClickListener(ShortcutEditorScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action != 1) return;
        ShortcutIntentBuilder state = screen.editorState;
        // The check boxes are read at click time and stored before buildIntent, so the intent
        // carries their current state.
        state.search = screen.autoRequestCheckBox.isChecked();
        state.timeSearch = screen.currentTimeCheckBox.isChecked();
        Context context = screen.requireContext();
        String name = screen.nameInput.getText().toString();
        // The id is the name followed by the current milliseconds, so the same name pinned twice
        // gets distinct ids: "Home" at 42 gives "Home42".
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, name + System.currentTimeMillis())
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, R.mipmap.haf_icon))
                .setIntent(state.buildIntent(context))
                .build();
        // With a null callback, nothing reports whether the user accepted the pin; the editor
        // closes either way.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        screen.getViewNavigation().goBack();
    }
}
