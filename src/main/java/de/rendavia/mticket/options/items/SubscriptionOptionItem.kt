/*
 * Option-menu entry for subscription management: visible only with AUTHORIZATION auth, available
 * only when the backend reports the subscription-management feature, and starting the subscription
 * screen through the fragment when chosen.
 */
package de.rendavia.mticket.options.items

import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.options.InfoOptionFragment
import de.rendavia.mticket.session.MobileShopAuthType

internal class SubscriptionOptionItem : BaseOptionItem() {
    override fun isVisible(authType: MobileShopAuthType): Boolean {
        return authType == MobileShopAuthType.AUTHORIZATION
    }

    public override fun isRequiredLicenceActive(backend: Backend): Boolean {
        return backend.hasFeatureSubscriptionManagement()
    }

    override fun onAction(fragment: InfoOptionFragment) {
        fragment.startSubscriptionFragment()
    }
}
