package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.JourneySection
import de.talnolor.data.Section
import de.talnolor.data.Stop
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.Text

/**
 * What a card of a guided trip shows of its section ([journey]): for a ride its product, stops
 * and platforms; for a way of one's own also the ride it leads to ([following]).
 */
class NavigateCardData(val journey: Section, private val following: JourneySection?) {
    private val ride: JourneySection? = journey as? JourneySection ?: following

    /** The product of the ride: the section's own, or the one the way leads to. */
    val product: Platform? get() = ride?.journey?.product
    val signetProduct: Platform? get() = product
    val hasProduct: Boolean get() = ride != null

    val locationName: String get() = journey.getDeparture().location.name
    val destinationName: String? get() = (journey as? JourneySection)?.journey?.destination ?: journey.getArrival().location.name
    val departureStop: Stop get() = ride?.getDeparture() ?: journey.getDeparture()
    val arrivalStop: Stop get() = journey.getArrival()

    /** "Walk to Marktplatz", the way's heading, or the ride's name. */
    val title: Text
        get() = if (journey is JourneySection) Text.FromString(journey.name)
        else Text.FromResource(R.string.haf_navigate_walk_title, journey.getArrival().location.name)

    /** Ticket check-in and check-out are not part of these trips. */
    val hasCheckin: Boolean get() = false
    val checkinProduct: Platform? get() = null
    val checkinText: Text? get() = null
    val hasCheckout: Boolean get() = false
    val checkoutProduct: Platform? get() = null
    val checkoutText: Text? get() = null

    fun productImage(context: Context): ProductResourceProvider = ProductResourceProvider(context, product)

    /** The platform of the departure (or arrival) stop, empty without one. */
    fun platformText(departure: Boolean): Text {
        val platform = if (departure) journey.getDeparture().departurePlatform else journey.getArrival().arrivalPlatform
        return if (platform == null) Text.FromString(null) else Text.FromResource(R.string.haf_platform, platform.name)
    }
}

/** What the card of the way to a trip's first stop shows. */
class NavigateStartCardData(val locationText: String)
