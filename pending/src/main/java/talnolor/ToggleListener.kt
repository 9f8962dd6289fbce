/*
 * Forwards every toggle change to the owning flyout's reachability legend update.
 */
package talnolor

class ToggleListener(val owner: MapLocationFlyout) : Toggle.Listener {
    override fun onToggle(enabled: Boolean) {
        owner.updateReachabilityLegend(enabled)
    }
}
