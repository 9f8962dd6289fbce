package de.rendavia.mticket.buyticket.productlist

/**
 * Tells whether the manifest sync is running, for [ManifestSyncServiceGate] to wait on.
 */
interface ManifestSyncServiceStatusAccessor {
    val isRunning: Boolean
}
