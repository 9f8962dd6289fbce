package talnolor

/**
 * Ticketing is on when a part of the app registered its ticket shop (component 3).
 */
object TicketingConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ComponentRegistry.isEnabled(3)
}

/** Shows the ticket settings where no ticket shop connector is registered. */
interface TicketSettingsProvider {
    fun showSettings()
}

/** The app's optional components by their type. */
typealias ServiceLocator = ComponentRegistry
