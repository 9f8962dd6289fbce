package talnolor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import de.talnolor.data.Connection
import de.talnolor.data.JourneySection
import de.talnolor.data.Stop
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import java.time.LocalDateTime

/**
 * Runs a guided trip: the connection ridden and the trip request it came from, its cards (the way
 * to the start, then one per section) and where on the trip the traveller is. That point of the
 * trip ([tripTime], minutes since the epoch in local time) is the clock's until the device's position
 * reaches a stop of the trip; from then on the time of the last stop reached.
 */
open class NavigationManager(private val context: Context) : LocationListener {
    class NavigationLifecycleException(message: String) : IllegalStateException(message)

    val listeners = ArrayList<NavigationListener>()
    var connection: Connection? = null
        private set
    var settings: TripRequest? = null
        private set
    var cards: List<NavigationCard> = emptyList()
        private set
    var started = false
    var navigating = false
    var resumePending = false
    var pauseCalled = false

    /** The stops of the trip in order with their times, and the one last reached by position. */
    private var tripStops: List<Pair<Stop, Long>> = emptyList()
    private var reachedStop = -1
    private var locationBinding = 0

    val tripTime: Long
        get() = tripStops.getOrNull(reachedStop)?.second ?: now()

    /** Whether the point of the trip is on the trip's service day. */
    val isSectionToday: Boolean
        get() = connection?.let { tripTime / MINUTES_PER_DAY == it.departureDate.toLocalDate().toEpochDay() } ?: false

    /** The card of the point of the trip: the last one starting before it. */
    val currentCard: NavigationCard?
        get() = cards.lastOrNull { tripTime >= it.rangeStart() } ?: cards.firstOrNull()

    fun addListener(listener: NavigationListener) {
        synchronized(listeners) { if (listener !in listeners) listeners.add(listener) }
    }

    fun removeListener(listener: NavigationListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Starts (or, with a refreshed connection, goes on with) the guided trip of [connection]. */
    @Synchronized
    fun beginNavigation(connection: Connection, settings: RequestParams?) {
        val sameTrip = started && this.connection?.getChecksumAnyDay() == connection.getChecksumAnyDay()
        val reached = tripStops.getOrNull(reachedStop)?.first?.location
        val removed = cards.size
        this.connection = connection
        this.settings = settings as? TripRequest
        tripStops = connection.sections.flatMap { section ->
            section.stops.mapIndexed { i, stop -> stop to stopTime(connection, stop, i == section.stops.size - 1) }
        }
        reachedStop = if (sameTrip && reached != null) tripStops.indexOfFirst { it.first.location == reached } else -1
        cards = buildCards(connection)
        if (!started) {
            started = true
            followPosition()
        }
        navigating = true
        resumePending = false
        notifyCards(removed, cards.size)
        notify(NavigationEvent.CONNECTION_CHANGED)
        notify(if (sameTrip) NavigationEvent.PROGRESS else NavigationEvent.STARTED)
    }

    /** Called when a swipe pauses the trip; subclasses call this one. */
    open fun onPauseNavigation() {
        pauseCalled = true
    }

    @Synchronized
    fun resumeNavigation() {
        if (!started) return
        resumePending = false
        navigating = true
        notify(NavigationEvent.RESUMED)
    }

    /** Ends the guided trip; [byUser] when the traveller stopped it. */
    @Synchronized
    fun stopNavigation(byUser: Boolean) {
        if (!started) return
        started = false
        navigating = false
        resumePending = false
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(this)
        LocationServiceFactory.getLocationService(context).release(locationBinding)
        val removed = cards.size
        cards = emptyList()
        connection = null
        tripStops = emptyList()
        reachedStop = -1
        notifyCards(removed, 0)
        notify(NavigationEvent.STOPPED)
    }

    /**
     * A position near a stop ahead on the trip moves the trip on to that stop; at a change, where
     * one ride ends and the next begins, to the next ride.
     */
    override fun onLocationChanged(location: android.location.Location) {
        val here = GeoPoint(location.latitude, location.longitude)
        val (index, distance) = tripStops.withIndex().drop(reachedStop.coerceAtLeast(0))
            .mapNotNull { (i, stop) -> stop.first.location.geoPoint?.let { i to GeoUtils.distance(it, here) } }
            .minWithOrNull(compareBy<Pair<Int, Int>> { it.second }.thenByDescending { it.first }) ?: return
        if (distance > STOP_RADIUS || index == reachedStop) return
        reachedStop = index
        notify(NavigationEvent.PROGRESS)
    }

    @SuppressLint("MissingPermission")
    private fun followPosition() {
        locationBinding = LocationServiceFactory.getLocationService(context).bind()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (manager != null && AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            for (provider in manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000L, 10f, this, Looper.getMainLooper())
            }
        }
    }

    /** The way to the start, then a card for each ride and each way between. */
    private fun buildCards(connection: Connection): List<NavigationCard> {
        val result = ArrayList<NavigationCard>()
        val first = stopTime(connection, connection.getDeparture())
        result += StepFreeCard(Long.MIN_VALUE, first - 1, NavigateStartCardData(connection.getDeparture().location.name))
        for ((i, section) in connection.sections.withIndex()) {
            val start = stopTime(connection, section.getDeparture())
            val end = connection.sections.getOrNull(i + 1)?.let { stopTime(connection, it.getDeparture()) - 1 } ?: Long.MAX_VALUE
            result += if (section is JourneySection) {
                ConnectionCard(i, start, end, NavigateCardData(section, null))
            } else {
                GuidanceCard(i, start, end, NavigateCardData(section, connection.sections.getOrNull(i + 1) as? JourneySection))
            }
        }
        return result
    }

    private fun notify(event: NavigationEvent) {
        synchronized(listeners) { listeners.toList() }.forEach { AppUtils.runOnUiThread(NavigationListenerRunnable(event, it)) }
    }

    private fun notifyCards(removed: Int, added: Int) {
        synchronized(listeners) { listeners.toList() }.forEach { AppUtils.runOnUiThread { it.onCardsChanged(removed, added) } }
    }

    companion object {
        private const val MINUTES_PER_DAY = 1440L
        /** How near (metres) a position must be to a stop to count as being there. */
        private const val STOP_RADIUS = 150

        private fun now(): Long = LocalDateTime.now().let { it.toLocalDate().toEpochDay() * MINUTES_PER_DAY + it.hour * 60 + it.minute }

        /** A stop's time on the trip (its departure, or arrival) in minutes since the epoch. */
        private fun stopTime(connection: Connection, stop: Stop, arrival: Boolean = false): Long {
            val time = (if (arrival) stop.arrivalTime ?: stop.departureTime else stop.departureTime ?: stop.arrivalTime)
                ?: return Long.MIN_VALUE
            return connection.departureDate.toLocalDate().toEpochDay() * MINUTES_PER_DAY +
                (time.dayOffset * 24 + time.time.hours) * 60 + time.time.minutes
        }
    }
}
