/*
 * Implements DebugBackendFeatureProvider as a single shared instance. The private constructor
 * blocks outside construction, so getInstance is the only way to get an object. Of the five
 * interface methods, only loadPersistentData does any work: it deletes the stored maintenance
 * cookies, then returns false. The other methods return false or have empty bodies.
 */
package de.rendavia.mticket.debug;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.DebugBackendFeatureProvider;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backend.structure.Port;
import de.rendavia.mticket.network.MaintenanceCookieStore;

public class DebugBackendAccessor implements DebugBackendFeatureProvider {

    private static DebugBackendAccessor sInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DebugBackendAccessor getInstance() {
        if (sInstance == null) {

            sInstance = new DebugBackendAccessor();
        }

        return sInstance;
    }

    private DebugBackendAccessor() {

    }

    @Override
    public boolean loadPersistentData(Context context, Backend backend) {
        // The cookie deletion runs on every call, whatever backend is passed. The false result
        // comes after the deletion has happened.
        MaintenanceCookieStore.getInstance().delete(context);
        return false;
    }

    /**
     * @param context android context
     * @param backend backend config
     */
    @Override
    public boolean resetPersistentData(Context context, Backend backend) {
        return false;
    }

    @Override
    public boolean savePersistentData(Context context, Backend backend, String backendName, Port backendPort) {
        return false;
    }

    @Override
    public void exportMatchingNames(Fragment fragment) {

    }


    @Override
    public void deletePersistentData(Context context) {

    }
}
