/*
 * Option-menu entry that opens the XiXo settings screen, requiring an initialized XiXoAccessor and
 * the backend XiXo feature.
 */
package de.rendavia.mticket.options.items

import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.options.InfoOptionFragment
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.xixo.XiXoAccessor

internal class XiXoSettingsOptionItem : BaseOptionItem() {

    /**
     * Returns false for every auth type, null included, unlike the billing item's AUTHORIZATION
     * check.
     */
    override fun isVisible(type: MobileShopAuthType?): Boolean {
        return false
    }

    public override fun isRequiredLicenceActive(backend: Backend): Boolean {
        return XiXoAccessor.isInitialized() && backend.hasFeatureXiXo()
    }

    override fun onAction(fragment: InfoOptionFragment) {
        XiXoAccessor.startXiXoSettings(fragment.requireContext())
    }
}
