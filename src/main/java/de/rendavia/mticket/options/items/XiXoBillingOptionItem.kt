/*
 * Option-menu entry for billing, visible only with AUTHORIZATION auth, whose label key depends on
 * which billing variant XiXoAccessor reports as enabled.
 */
package de.rendavia.mticket.options.items

import android.content.res.Resources
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.options.InfoOptionFragment
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.xixo.XiXoAccessor

internal class XiXoBillingOptionItem : BaseOptionItem() {

    override fun isVisible(type: MobileShopAuthType?): Boolean {
        return type == MobileShopAuthType.AUTHORIZATION
    }

    public override fun isRequiredLicenceActive(backend: Backend): Boolean {
        // The accessor must be initialized even when a feature is on; either the XiXo or the
        // best-price feature then suffices.
        return XiXoAccessor.isInitialized() && (backend.hasFeatureXiXo() || backend.hasFeatureXiXoBestPrice())
    }

    override fun resolveTextAndInfo(resources: Resources?) {
        // The text key depends on which billing variant is enabled
        if (XiXoAccessor.isXiXoEnabled()) {
            text = "eos_ms_tickeos_option_xixo_billing"
        } else if (XiXoAccessor.isBestPriceEnabled()) {
            text = "eos_ms_tickeos_option_best_price_billing"
        }
        // The key is assigned before this call so the base resolution runs with it.
        super.resolveTextAndInfo(resources)
    }

    override fun onAction(fragment: InfoOptionFragment) {
        XiXoAccessor.startBillingScreen(fragment.requireContext())
    }
}
