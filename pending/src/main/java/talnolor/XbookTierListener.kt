/*
 * Handles a pick in the tier service-area list. With a location, it pushes a BookingMapScreen
 * built from the screen's info flag, the first provider's brand name and, when that flag is set,
 * the service-area info text. In every case it then hides the service-area dialog.
 */
package talnolor

import de.talnolor.android.R

class XbookTierListener(private val screen: XbookTierScreen) : ServiceAreaListener {
    override fun onItemSelected(position: Int, location: Location?) {
        if (location != null) {
            val navigation = NavigationHelper.from(screen)
            val showInfo = screen.showServiceAreaInfo
            val state = screen.viewModel.providerState.value
            // A null provider state, or a null anywhere along the safe-call chain, leaves
            // providerName null.
            val providerName = if (state != null) {
                ListUtils.firstOrNull(state.data.providers)?.provider()?.brand?.name()
            } else {
                null
            }
            navigation.pushScreen(
                BookingMapScreen.newInstance(
                    showInfo,
                    "tier",
                    null,
                    providerName,
                    null,
                    null,
                    null,
                    null,
                    if (screen.showServiceAreaInfo) screen.getString(R.string.haf_xbook_tier_service_area_info) else null,
                    488
                ), 7)
        }

        screen.viewModel.serviceAreaDialogVisible.setValue(false)
    }
}
