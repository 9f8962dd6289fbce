/*
 * Creates a ComposeHost handle for an element spec inside a given AndroidComposeView, typed by
 * element kind T.
 */
package talnolor;

import androidx.compose.ui.platform.AndroidComposeView;

public interface ComposeViewFactory<T extends ComposeElement> {
    ComposeHost.Handle createView(AndroidComposeView androidComposeView, ComposeElementSpec spec);
}
