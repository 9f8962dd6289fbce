package de.rendavia.mticket.helper;

import android.content.Context;
import android.text.TextUtils;

import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.session.MobileShopSession;

/**
 * Derives display initials for the session user and wraps TextUtils.isGraphic with a null check.
 * getInitials prefers the first letters of the stored first and last names. Only when either name
 * is missing does it scan the session's authorizations, decoding the "name" claim of each JWT-type
 * token through JWTHelper.
 */
public class StringUtils {

    private StringUtils() {
        //no instances
    }

    public static String getInitials(Context context) {
        MobileShopSession session = MainComponentLocator.getMainComponent(context).getSession();

        // Stays empty when no source yields initials.
        String initials = "";
        if (session.getTconnectFirstname() != null && session.getTconnectLastname() != null) {
            initials = String.valueOf(session.getTconnectFirstname().charAt(0))
                    + session.getTconnectLastname().charAt(0);
        } else if (!session.getAuthorization().isEmpty()) {
            // Every JWT-type authorization is examined; a later usable name overwrites initials
            // taken from an earlier one.
            for (Authorization authorization : session.getAuthorization()) {
                if (authorization.getHeader().getType().equals(JWTHelper.AUTHORIZATION_TYPE_JWT)) {
                    String name = JWTHelper.getDecodedValue(authorization.getHeader().getValue(), "name");
                    if (name != null) {
                        String[] split = name.split(" ");
                        // Only names of exactly two space-separated words count, e.g. "First Last"
                        // gives "FL"; one word or three words leave initials unchanged.
                        if (split.length == 2) {
                            initials = String.valueOf(split[0].charAt(0))
                                    + split[1].charAt(0);
                        }
                    }
                }
            }
        }
        return initials;
    }

    /**
     * See {@link TextUtils#isGraphic(CharSequence)} for the semantics.
     *
     * @param str the string
     * @return true if the string is not null and contains at least one printable, non-whitespace character
     */
    public static boolean isGraphic(CharSequence str) {
        // Null yields false before TextUtils is consulted.
        return str != null && TextUtils.isGraphic(str);
    }
}
