/*
 * Contract for a debug feature that loads, saves, deletes and resets a Backend's persistent data
 * through a Context, with saving tied to a chosen file path and Port, and that exports names from
 * a given fragment.
 */
package de.rendavia.mticket;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backend.structure.Port;

public interface DebugBackendFeatureProvider {

    boolean loadPersistentData(Context context, Backend backend);
    boolean savePersistentData(Context context, Backend backend, String pathFileNamePicker, Port
            port);
    void deletePersistentData(Context context);
    boolean resetPersistentData(Context context, Backend backend);
    void exportMatchingNames(Fragment currentFragment);
}
