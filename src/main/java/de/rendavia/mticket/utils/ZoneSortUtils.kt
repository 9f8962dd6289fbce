/*
 * Normalizes a list of zone strings according to the active backend's feature flags, first
 * optionally dropping duplicates and then optionally sorting. A null list yields an empty list.
 */
package de.rendavia.mticket.utils

import de.rendavia.mticket.backend.BackendManager

abstract class ZoneSortUtils private constructor() {
    companion object {
        @JvmStatic
        fun sortZones(zoneList: List<String>?): List<String> {
            if (zoneList == null) return emptyList()

            // unless the backend keeps duplicate zones, remove them
            val duplicateRemovedZoneList =
                if (BackendManager.getActiveBackend().hasFeatureKeepDuplicateTarifZones())
                    // Kept as is, duplicates included. Otherwise LinkedHashSet keeps the first
                    // occurrence of each zone in its original order, so [B, A, B] becomes [B, A].
                    zoneList
                else
                    LinkedHashSet(zoneList).toList()

            val sortedZoneList =
                if (BackendManager.getActiveBackend().hasFeatureSortTicketZones())
                    // Natural String order is lexicographic, so [B, C2, A, C10] becomes [A, B,
                    // C10, C2].
                    duplicateRemovedZoneList.sorted()
                else
                    duplicateRemovedZoneList

            return sortedZoneList
        }
    }
}
