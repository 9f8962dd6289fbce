/*
 * Passes each semester list from the flow straight to the fragment, including a null list or null
 * entries.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.manifest.Semester

import kotlinx.coroutines.flow.FlowCollector

internal class SemestersCollector(private val fragment: ProductFragment) : FlowCollector<List<Semester?>?> {

    override suspend fun emit(value: List<Semester?>?) {
        fragment.onSemestersLoaded(value)
    }
}
