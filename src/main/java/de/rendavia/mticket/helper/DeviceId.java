package de.rendavia.mticket.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.crypto.HashAlgorithms;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceId {

    private static final String TAG = "DeviceId";

    @Nullable
    private static String mUniqueId = null;

    // never instantiate this class
    private DeviceId() {
    }

    /**
     * Returns the Android ID (primary), or (if not found) the Hardware
     * Serial Number (secondary), or a SHA-1 hash of some build
     * properties (tertiary).
     *
     * @param context this can't be done without a context...
     * @return a unique device id
     */
    @NonNull
    public static String getUniqueId(@NonNull Context context) {
        // After the first call the id is kept in a static field for the life of the process. Later
        // calls ignore their context.
        if (mUniqueId != null) {
            return mUniqueId;
        }

        String id = getAndroidId(context);
        // a known non-unique Android ID is skipped
        if (id != null && !id.equals("9774d56d682e549c")) {
            mUniqueId = id;
        } else {
            id = getDeviceSerial();
            // An empty serial counts as missing. So does the null left by any reflection failure.
            if (id != null && id.length() > 0) {
                mUniqueId = id;
            } else {
                // hashing the device name should always return the same SHA-1
                String deviceInfoString = getDeviceName();
                mUniqueId = HashAlgorithms.getSha1(deviceInfoString);
            }
        }

        return mUniqueId;
    }

    /**
     * Return a SHA-1 hashed version of the unique Device ID
     *
     * @param context as there is no way to get a context from a static class
     * @return a SHA-1 hashed version of the unique Device ID
     */
    @Nullable
    public static String getHashedDeviceId(@NonNull Context context) {
        // Hashes the cached id, so the result stays stable as long as getUniqueId's does.
        return HashAlgorithms.getSha1(DeviceId.getUniqueId(context));
    }

    @Nullable
    private static String getAndroidId(@NonNull Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @NonNull
    private static String getDeviceName() {
        // Format is MANUFACTURER DEVICE - 'MODEL', e.g. M D - 'X'.
        return Build.MANUFACTURER + " " + Build.DEVICE + " - '" + Build.MODEL + "'";

    }

    @Nullable
    private static String getDeviceSerial() {
        // SystemProperties is reached by reflection because it is not public API. Every lookup
        // failure leaves null, which sends getUniqueId on to the hash of the device name.
        String serial = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method systemProperties_get = systemPropertiesClass.getMethod("get",
                    String.class);
            serial = (String) systemProperties_get.invoke(systemPropertiesClass,
                    "ro.serialno");
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return serial;
    }
}
