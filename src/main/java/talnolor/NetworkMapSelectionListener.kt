/*
 * On selection, opens a new NetworkMapFragment whose arguments carry the chosen map as a JSON
 * parcel under EXTRA_NETWORK_MAP, shown through the owner's view navigation.
 */
package talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment
import de.talnolor.utils.JsonParcel

class NetworkMapSelectionListener(private val owner: RefreshFragment) : NetworkMapPicker.Listener {
    override fun onNetworkMapSelected(networkMap: NetworkMap) {
        val fragment: Fragment = NetworkMapFragment()
        val bundle = Bundle()
        val serializer = NetworkMap.serializer()
        bundle.putParcelable(
            "EXTRA_NETWORK_MAP",
            JsonParcel(JsonParcel.Payload.FromSerializableX(networkMap, serializer))
        )
        // The arguments are attached before showFragment hands the fragment over.
        fragment.arguments = bundle
        val navigation: ViewNavigation = NavigationProvider.provideTalnolorViewNavigation(owner)
        navigation.showFragment(fragment, 7)
    }
}
