package de.rendavia.mticket.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {
    }

    /**
     * Return if a permission is granted and request it if not.
     *
     * @param pFragment                 the calling fragment
     * @param pPermission               the permission
     * @param pPermissionRequestResCode the permission code to identify the request
     * @return true iff the permission is granted
     */
    public static boolean isPermissionGranted(Fragment pFragment, String pPermission, int pPermissionRequestResCode) {
        // The fragment must be attached so that getContext() yields a context.
        if (ContextCompat.checkSelfPermission(pFragment.getContext(), pPermission) !=
                PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives later in the fragment's permission result callback with this
            // request code. Meanwhile false is returned.
            pFragment.requestPermissions(new String[]{pPermission}, pPermissionRequestResCode);
            return false;
        }
        return true;
    }

    public static boolean hasContactsPermission(final Context aCtx) {
        return hasManifestPermission(aCtx, "android.permission.READ_CONTACTS");
    }

    /**
     * Only checks whether the app declares the permission in its manifest, not whether it has been
     * granted. If the package lookup fails, the error is logged and false is returned.
     */
    public static boolean hasManifestPermission(final Context aCtx, final String aPermissionName) {
        try {
            PackageInfo info = aCtx.getPackageManager().getPackageInfo(aCtx.getPackageName(), PackageManager.GET_PERMISSIONS);
            final String[] permissions = info.requestedPermissions;

            // requestedPermissions is null when the manifest declares none.
            if (permissions != null) {
                for (final String perm : permissions) {
                    if (aPermissionName.equals(perm)) {
                        return true;
                    }
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            LogCat.stackTrace(TAG, e);
        }
        return false;
    }
}
