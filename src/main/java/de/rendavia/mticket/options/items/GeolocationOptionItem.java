/*
 * Drives the station geolocation checkbox, whose shown state needs both a stored preference
 * (default true) and a granted coarse location permission. A tap while checked only stores false.
 * A tap while unchecked either shows a permission dialog or stores true and checks the location
 * providers. The permission dialog stores true for any button but cancel. Its positive button asks
 * the option fragment to request the permission, and its neutral button opens the app settings.
 */
package de.rendavia.mticket.options.items;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.product.PermissionRequiredDialog;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;

public class GeolocationOptionItem extends BaseOptionItem {
    private static final String TAG = "GeolocationOptionItem";

    /**
     * Called by the positive button of the providers-off dialog; dialog and which are ignored, and
     * the item's context starts the system location source settings screen.
     */
    public static void onGpsDialogSettingsClick(GeolocationOptionItem geolocationOptionItem, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        geolocationOptionItem.getContext().startActivity(intent);
    }

    /**
     * Prompts only when both the GPS and the network providers are off; otherwise nothing happens.
     */
    private void checkGpsEnabled() {
        if (!isProviderEnabled()) {
            showGpsDialog();
        }
    }

    /**
     * Only the coarse permission is checked, so it alone is enough for a true result.
     */
    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either provider is enough: GPS off with network on still gives true, and no dialog appears.
     */
    private boolean isProviderEnabled() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return (isGpsEnabled || isNetworkEnabled);
    }

    /**
     * The cancel button has a null listener, so it only dismisses the dialog.
     */
    private void showGpsDialog() {
        CustomErrorDialog.build(getContext(), R.string.eos_ms_dialog_gps_disabled_msg)
                .setTitle(R.string.eos_ms_dialog_gps_disabled_title)
                .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
                .setPositiveButton(R.string.eos_ms_dialog_settings, (dialog, which) -> onGpsDialogSettingsClick(this, dialog, which)).show();
    }

    private void showPermissionDialog() {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // Neutral and positive store true before acting, so the preference is on even if the
            // permission is then refused; the checkbox still reads false until the permission is
            // granted.
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true);
            }
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE: {
                    break;
                }
                case DialogInterface.BUTTON_NEUTRAL: {
                    getContext().startActivity(PermissionRequiredDialog.createAppSettingsIntent(getContext()));
                    break;
                }
                case DialogInterface.BUTTON_POSITIVE: {
                    getOptionFragment().requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
                    break;
                }
                default: {
                    break;
                }
            }
        };

        CustomErrorDialog.build(getContext(), R.string.eos_ms_tickeos_msg_permission_required_findlocationstation)
                .setTitle(R.string.eos_ms_tickeos_title_need_permission_location)
                .setNegativeButton(R.string.eos_ms_dialog_cancel, listener)
                .setNeutralButton(R.string.eos_ms_dialog_settings, listener)
                .setPositiveButton(R.string.eos_ms_dialog_set, listener)
                .show();
    }

    @Override
    public boolean getCheckboxState() {
        // Example: with the preference unset and permission granted this gives true; with the
        // preference true and permission denied it gives false.
        return SharedPrefs.readBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true) && checkLocationPermission();
    }

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return backend.hasFeatureGeolocationStation();
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        if (getCheckboxState()) {
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, false);
        } else if (!checkLocationPermission()) {
            showPermissionDialog();
        } else {
            // The preference is saved before the provider check, so it stays on even if the user
            // cancels the providers dialog.
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true);
            checkGpsEnabled();
        }
    }

}
