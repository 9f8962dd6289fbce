/*
 * Builds a text report of which optional libraries are bundled in the app by trying to load one
 * marker class per library, and adds a version string for each one found. LIBRARIES fixes both the
 * set of libraries and their report order. getLibraryInfo walks that map and calls isEnabled on
 * each marker class. Only for libraries that load does it call getVersion, which delegates to the
 * per-library accessor singletons.
 */
package de.rendavia.mticket.internal;

import android.content.Context;

import de.rendavia.mticket.magnes.MagnesAccessor;
import de.rendavia.mticket.matomo.MatomoAccessor;
import de.rendavia.mticket.motics.MoticsAccessor;
import de.rendavia.mticket.secureticketing.SecureTicketingAccessor;

import java.util.LinkedHashMap;
import java.util.Map;

public class LibraryCheck {

    private LibraryCheck() {
    }

    /**
     * Each display-name constant is a key of LIBRARIES and the value getVersion compares against;
     * each _CLASS constant is the fully qualified name handed to Class.forName.
     */
    public static final String MATOMO = "Matomo";
    public static final String MATOMO_CLASS = "org.matomo.sdk.Matomo";
    public static final String PAYPAL_MAGNES = "Paypal Magnes";
    public static final String PAYPAL_MAGNES_CLASS = "lib.android.paypal.com.magnessdk.MagnesSDK";
    public static final String BARCODE_SCANNER = "Barcode Scanner";
    public static final String BARCODE_SCANNER_CLASS = "com.journeyapps.barcodescanner.CameraPreview";
    public static final String SECURE_TICKETING = "Secure Ticketing";
    public static final String SECURE_TICKETING_CLASS = "com.gide.android.smt.SmtController";
    public static final String MOTICS = "VDV Motics";
    public static final String MOTICS_CLASS = "de.cydenor.etmo.api.Motics";
    public static final String GOOGLE_PAY = "Google Pay";
    public static final String GOOGLE_PAY_CLASS = "com.google.android.gms.wallet.PaymentDataRequest";

    /**
     * Maps each optional library's display name to a class that is present only if the library is bundled
     */
    public static final Map<String, String> LIBRARIES = new LinkedHashMap<>();

    static {
        // Insertion order is report order: Google Pay is put before Motics here, so it is listed
        // first even though its constants are declared later.
        LIBRARIES.put(MATOMO, MATOMO_CLASS);
        LIBRARIES.put(PAYPAL_MAGNES, PAYPAL_MAGNES_CLASS);
        LIBRARIES.put(BARCODE_SCANNER, BARCODE_SCANNER_CLASS);
        LIBRARIES.put(SECURE_TICKETING, SECURE_TICKETING_CLASS);
        LIBRARIES.put(GOOGLE_PAY, GOOGLE_PAY_CLASS);
        LIBRARIES.put(MOTICS, MOTICS_CLASS);
    }

    /**
     * Every entry starts with a newline, so the result begins with "\n" and is empty only if
     * LIBRARIES is empty. Example: if only the first marker class loads, the report opens with a
     * line "Matomo ✔ " plus that accessor's version, and each other line is the name plus " ❌".
     */
    public static String getLibraryInfo(Context context) {
        StringBuilder infoBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : LIBRARIES.entrySet()) {

            infoBuilder.append("\n");
            infoBuilder.append(entry.getKey()).append(" ");
            if (isEnabled(entry.getValue())) {
                // For names getVersion has no branch for, such as Barcode Scanner and Google Pay,
                // nothing follows the tick.
                infoBuilder.append("✔ ").append(getVersion(context, entry.getKey()));
            } else {
                infoBuilder.append("❌");
            }
        }

        return infoBuilder.toString();
    }

    /**
     * Plain equals checks against the name constants, so a null or unknown key falls through to
     * "".
     */
    public static String getVersion(Context context, String key) {
        if (MATOMO.equals(key)) {
            return MatomoAccessor.getInstance().getLibVersion();
        }

        if (PAYPAL_MAGNES.equals(key)) {
            return MagnesAccessor.getInstance().getLibVersion(context);
        }

        if (SECURE_TICKETING.equals(key)) {
            return SecureTicketingAccessor.getInstance(context).getLibVersion();
        }

        if (MOTICS.equals(key)){
            return MoticsAccessor.getInstance(context).getLibVersion();
        }

        return "";
    }

    /**
     * Class.forName also runs the class's static initialisation. A present class whose native code
     * or dependency fails to link is therefore reported as absent through the caught errors, while
     * any other throwable from initialisation reaches the caller.
     */
    public static boolean isEnabled(String libraryClass) {

        try {
            Class.forName(libraryClass);
        } catch (ClassNotFoundException | UnsatisfiedLinkError | NoClassDefFoundError e) {
            return false;
        }

        return true;
    }
}
