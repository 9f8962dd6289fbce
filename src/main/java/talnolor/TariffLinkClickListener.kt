package talnolor

import android.view.View

/** Follows a message's tariff link. */
class TariffLinkClickListener(private val link: TariffProvider.TariffLink) : View.OnClickListener {
    override fun onClick(view: View) {
        link.onClick.run()
    }
}
