package talnolor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A fare search: the filter of a "TariffSearch:" link (zones, stops...) and the fares' variant chosen. */
@Parcelize
class TariffSearchParams(val filter: String?, var variantId: String? = null) : Parcelable
