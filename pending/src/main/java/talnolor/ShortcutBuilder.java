/*
 * Builds a platform ShortcutInfo from the public fields, which callers fill in first: mContext and
 * mId go to the ShortcutInfo.Builder, mLabel becomes the short label and mIntents the intents.
 * Icon and extras are added only when set, the rank is set to zero on every build, and SDK checks
 * add an API 29 step or its older fallback, plus an API 33 step.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutBuilder {
    public Context mContext;
    public IconCompat mIcon;
    public String mId;
    public Intent[] mIntents;
    public CharSequence mLabel;
    public PersistableBundle mExtras;

    /**
     * Holds the builder call that exists only from API 33, reached only after the SDK check in
     * build.
     */
    public static final class Api33Helper {
        public static void excludeFromSurfaces(ShortcutInfo.Builder builder) {
            builder.setExcludedFromSurfaces(0);
        }
    }

    public final ShortcutInfo build() {
        ShortcutInfo.Builder shortLabel = new ShortcutInfo.Builder(this.mContext, this.mId).setShortLabel(this.mLabel);
        Intent[] intentArr = this.mIntents;
        ShortcutInfo.Builder intents = shortLabel.setIntents(intentArr);
        IconCompat iconCompat = this.mIcon;
        if (iconCompat != null) {
            intents.setIcon(IconCompat.a.f(iconCompat, this.mContext));
        }
        if (!TextUtils.isEmpty((CharSequence) null)) {
            intents.setLongLabel(null);
        }
        if (!TextUtils.isEmpty((CharSequence) null)) {
            intents.setDisabledMessage(null);
        }
        intents.setRank(0);
        if (this.mExtras != null) {
            intents.setExtras(this.mExtras);
        }
        // Below API 29 the long-lived flag is stored instead as a false boolean in the extras,
        // creating the bundle when mExtras is null; this writes back to mExtras, so a later build
        // reuses that bundle.
        if (Build.VERSION.SDK_INT >= 29) {
            ShortcutApi29Helper.apply(intents);
        } else {
            if (this.mExtras == null) {
                this.mExtras = new PersistableBundle();
            }
            this.mExtras.putBoolean("extraLongLived", false);
            intents.setExtras(this.mExtras);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            Api33Helper.excludeFromSurfaces(intents);
        }
        return intents.build();
    }
}
