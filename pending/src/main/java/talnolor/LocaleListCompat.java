package talnolor;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

    /**
     * Shared instance returned for null or empty input.
     */
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new PlatformLocaleList(LocaleListApi.create(new Locale[0])));

    public final LocaleSource localeList;

    public LocaleListCompat(PlatformLocaleList localeList) {
        this.localeList = localeList;
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str != null && !str.isEmpty()) {
            // Limit -1 keeps trailing empty entries. "en," yields two tags, and the empty one
            // becomes the root locale instead of being dropped.
            String[] tags = str.split(",", -1);
            int length = tags.length;
            Locale[] locales = new Locale[length];
            for (int i = 0; i < length; i++) {
                locales[i] = LocaleHelper.forLanguageTag(tags[i]);
            }
            return new LocaleListCompat(new PlatformLocaleList(LocaleListApi.create(locales)));
        }
        return EMPTY;
    }

    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    public boolean equals(Object obj) {
        return obj instanceof LocaleListCompat && localeList.equals(((LocaleListCompat) obj).localeList);
    }

    public int hashCode() {
        return localeList.hashCode();
    }

    public String toString() {
        return localeList.toString();
    }

    public final static class LocaleListApi {

        public static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public final static class LocaleHelper {

        /**
         * Android pseudo-locales. Each matches only a locale exactly equal to it.
         */
        public static final Locale[] SPECIAL_LOCALES = new Locale[]{new Locale("en", "XA"), new Locale("ar", "XB")};

        /**
         * See {@link Locale#forLanguageTag(String)}.
         */
        public static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }

        /**
         * Checks if the given supported {@link Locale} matches the requested {@link Locale}, by comparing
         * language, script and region.
         *
         * @param supportedLocale the supported {@link Locale}
         * @param requestedLocale the requested {@link Locale}
         * @return {@code true}, if the {@code supportedLocale} matches, {@code false} otherwise.
         */
        public static boolean matchesLocale(Locale supportedLocale, Locale requestedLocale) {
            // Checks exact equality, then language, then pseudo-locales, then likely script, then
            // region. An earlier rule always wins.
            if (supportedLocale.equals(requestedLocale)) {
                return true;
            }
            if (!supportedLocale.getLanguage().equals(requestedLocale.getLanguage())) {
                return false;
            }

            // Locales are not equal, but language is the same
            // Therefore, find out whether one of the locales is a pseudo locale (special case)
            boolean supportedLocaleIsSpecial = false;
            boolean requestedLocaleIsSpecial = false;
            for (Locale specialLocale : SPECIAL_LOCALES) {
                if (specialLocale.equals(supportedLocale)) {
                    supportedLocaleIsSpecial = true;
                }
                if (specialLocale.equals(requestedLocale)) {
                    requestedLocaleIsSpecial = true;
                }
            }
            // Unequal locales never match when either one is a pseudo-locale, even if the language
            // is the same.
            if (supportedLocaleIsSpecial) {
                return false;
            } else if (requestedLocaleIsSpecial) {
                return false;
            }

            // Locales are not equal, neither one is a pseudo locale
            // Compare the script
            String supportedLocaleLikelySubtagScript =
                    ULocaleUtils.getScript2(ULocaleUtils.addLikelySubtags(ULocaleUtils.toULocale(supportedLocale)));
            // Compares scripts after adding likely subtags, so zh-TW (Hant) and zh-CN (Hans) do
            // not match.
            if (!supportedLocaleLikelySubtagScript.isEmpty()) {
                return supportedLocaleLikelySubtagScript
                        .equals(ULocaleUtils.getScript2(ULocaleUtils.addLikelySubtags(ULocaleUtils.toULocale(requestedLocale))));
            }

            // No script information available
            // Therefore, if the country/region fields are set and not equal, the locale does not match
            String supportedCountry = supportedLocale.getCountry();
            // Reached only when no likely script is known. An unset supported region accepts any
            // requested region.
            return supportedCountry.isEmpty() || supportedCountry.equals(requestedLocale.getCountry());
        }
    }
}
