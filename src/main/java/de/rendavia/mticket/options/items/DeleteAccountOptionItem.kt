/*
 * Option-menu entry shown only for AUTHORIZATION auth and gated by a stored preference rather than
 * a backend feature; choosing it opens the account-deletion screen through the fragment.
 */
package de.rendavia.mticket.options.items

import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.options.InfoOptionFragment
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey

internal class DeleteAccountOptionItem : BaseOptionItem() {

    override fun isVisible(authType: MobileShopAuthType): Boolean {
        return authType == MobileShopAuthType.AUTHORIZATION
    }

    public override fun isRequiredLicenceActive(backend: Backend): Boolean {
        // The backend argument is ignored: availability comes from ACCOUNT_DELETION_POSSIBLE in
        // shared preferences, defaulting to false when unset.
        return MainComponentLocator.getMainComponent(context).sharedPrefsWrapper.getBooleanPreference(
            MobileShopPrefKey.ACCOUNT_DELETION_POSSIBLE, false
        )
    }

    override fun onAction(fragment: InfoOptionFragment) {
        fragment.openAccountDeletionFragment()
    }
}
