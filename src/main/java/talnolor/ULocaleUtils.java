package talnolor;

import android.icu.util.ULocale;

import java.util.Locale;

public final class ULocaleUtils {
    /**
     * Fills in likely missing language, region and script subtags of the given locale.
     * @param uLocale Instance of icu locale
     * @return Instance of icu locale with the likely subtags added
     */
    public static ULocale addLikelySubtags(Object uLocale){
        return ULocale.addLikelySubtags((ULocale) uLocale);
    }

    /**
     * Convert Instance of system locale to instance of icu locale
     * @param locale Instance of system locale
     * @return icu locale
     */
    public static ULocale toULocale(Locale locale) {
        return ULocale.forLocale(locale);
    }

    /**
     * Returns the script code of the given locale.
     * @param uLocale Instance of icu locale
     * @return String containing the script code of the locale
     */
    public static String getScript2(Object uLocale) {
        // An empty string means the locale has no script subtag. Run addLikelySubtags first to
        // have one filled in.
        return ((ULocale) uLocale).getScript();
    }
}
