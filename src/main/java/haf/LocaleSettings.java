package haf;

import android.os.LocaleList;

/**
 * The languages the user prefers, in order, as the system lists them.
 */
public final class LocaleSettings {

    public static final LocaleSettings current = new LocaleSettings(LocaleList.getDefault());

    private final LocaleList mLocaleList;

    private LocaleSettings(LocaleList localeList) {
        mLocaleList = localeList;
    }

    public LocaleList getLocaleList() {
        return mLocaleList;
    }
}
