/*
 * Switches the login fragment between its plain login button and its combined login button,
 * depending on whether any server items were emitted.
 */
package de.rendavia.mticket.fragment.login

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class TConnectListCollector(private val fragment: LoginFragment): FlowCollector<List<TConnectDisplayItem>>{

    override suspend fun emit(value: List<TConnectDisplayItem>) {
        if (value.isEmpty()) {
            fragment.mButtonLoginNative.visibility = View.VISIBLE
            fragment.mButtonLoginNativeAndTConnect.visibility = View.GONE
        } else {
            // Only non-empty lists reach the adapter, so an empty emission leaves its previous
            // items in place.
            fragment.mTConnectAdapter.submitList(value)
            fragment.mButtonLoginNative.visibility = View.GONE
            fragment.mButtonLoginNativeAndTConnect.visibility = View.VISIBLE
        }
    }
}
