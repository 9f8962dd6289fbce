/*
 * Single-method callback that receives a Backend on click, so it can be given as a lambda.
 */
package de.rendavia.mticket.fragment.backend;

import de.rendavia.mticket.backend.structure.Backend;

public interface BackendListItemCallback {
    void onClick(Backend backend);
}
