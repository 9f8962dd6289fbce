/*
 * Resolves resources by name against the package that owns the app's resources. That package name
 * is read once from a known raw resource and cached in a static field. resolveStringOrCopy accepts
 * a plain name or an "@string/" reference, and when no string matches it hands the input back
 * unchanged.
 */
package de.rendavia.mticket.helper;

import android.content.res.Resources;

import de.tickeos.mobile.android.R;

public class ResourceUtils {

    private static String sPackageName;

    private ResourceUtils() {
        // No-op
    }

    /**
     * @param resources The resources to use to resolve package name.
     * @return The {@link CharSequence} with the application language.
     */
    public static CharSequence getAppLanguageISO(Resources resources) {

        return resolveStringOrCopy(resources, "eos_ms_tickeos_locale");
    }

    public static int getIdentifier(Resources resources, String name, String defType) {

        return resources.getIdentifier(name, defType, getPackageIdentifier(resources));
    }

    public static String getPackageIdentifier(Resources resources) {
        // Lazy, unsynchronised cache: the first Resources passed decides the package name used by
        // every later call.
        if (sPackageName == null) {
            sPackageName = resources.getResourcePackageName(R.raw.eos_ms_info_options);
        }
        return sPackageName;
    }

    public static CharSequence resolveStringOrCopy(Resources resources, String key) {

        // A null key yields null without touching resources.
        if (key == null) {
            return key;
        }

        // 8 is the length of "@string/", so "@string/foo" is looked up as "foo", while "foo" is
        // used as given.
        int pos = key.startsWith("@string/") ? 8 : 0;
        String keyID = key.substring(pos);
        String packageName = getPackageIdentifier(resources);
        int value = resources.getIdentifier( keyID, "string",
                packageName);
        // getIdentifier returns 0 when nothing matches; the original key, prefix included, is then
        // returned as the text.
        if (value != 0) {
            return resources.getText(value);
        }

        // fallback is to use the string directly
        else {
            return key;
        }
    }
}
