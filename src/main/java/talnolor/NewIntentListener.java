package talnolor;

import android.content.Intent;

/** Handles the intents that come back to the activity (redirects of a web flow) as view intents. */
public interface NewIntentListener extends ViewIntentHandler {
    void onNewIntent(Intent intent);

    @Override
    default void handle(Intent intent) {
        onNewIntent(intent);
    }
}
