/*
 * Abstracts checking whether custom browser tabs are usable and opening a URI from an activity.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public interface CustomTabsProvider {

    FeatureCheckerResult isAvailable(Context context);
    void startBrowser(Activity activity, Uri uri);

}
