package talnolor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The ride a taxi booking shows and books. */
typealias TaxiBookingBinding = Connection

/** The start field (index [field]) opens the location search of the ride's start. */
class OriginClickListener(private val field: Int, private val fragment: TaxiBookingFragment) : View.OnClickListener {
    override fun onClick(view: View?) = fragment.bookingControllerLazy.value.onOriginPressed(false)
}

/** The target field (index [field]) opens the location search of the ride's target. */
class DestinationClickListener(private val field: Int, private val fragment: TaxiBookingFragment) : View.OnClickListener {
    override fun onClick(view: View?) = fragment.bookingControllerLazy.value.onDestinationPressed(false)
}

/** Books the ride shown on the sales platform and opens the booking's details, or tells why it failed. */
class BookClickListener(private val field: Int, private val fragment: TaxiBookingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val booking = try {
                fragment.taxiBookingViewModel.book() ?: return@launch
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val message = fragment.getString(R.string.haf_xbook_taxi_booking_failed, e.message)
                AlertDialog.Builder(fragment.requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
                return@launch
            }
            NavigationHelper.getNavigator(fragment).navigate(TaxiBookingDetailsFragment().apply { arguments = bundleOf("bookingId" to booking.bookingId) }, 7)
        }
    }
}

/** Shows the fare of the ride, hidden while there is none. */
class TariffObserver(private val container: ConstraintLayout, private val fragment: TaxiBookingFragment) : Observer<PriceMeta?> {
    override fun onChanged(value: PriceMeta?) {
        ViewUtils.setTextAndVisibility(container.findViewById(R.id.text_tariff_price), value?.let { TariffListAdapter.formatPrice(it.amount, it.currency) })
    }
}

/** Tells why the ride could not be loaded. */
class ErrorEventHandler(private val fragment: TaxiBookingFragment) : Observer<String> {
    override fun onChanged(value: String) {
        AlertDialog.Builder(fragment.requireContext()).setMessage(value).setPositiveButton(android.R.string.ok, null).show()
    }
}

/** Shows the start and target of the ride as the request holds them. */
class ConnectionParamsObserver(private val fragment: TaxiBookingFragment) : Observer<TripRequest> {
    override fun onChanged(value: TripRequest) {
        fragment.view?.findViewById<TextView>(R.id.text_input_start)?.text = value.startLocation?.name
        fragment.view?.findViewById<TextView>(R.id.text_input_destination)?.text = value.targetLocation?.name
    }
}

/** The device's position becomes the ride's start. */
class PositionListener(private val fragment: TaxiBookingFragment) : LocationResultListener {
    override fun onLocation(resultId: Int, location: Location?) {
        location ?: return
        val viewModel = fragment.taxiBookingViewModel
        viewModel.conReqParams.modify { startLocation = location }
        viewModel.loadConnection(viewModel.conReqParams.value)
    }
}

/** Once the ride is drawn, the map shows all of it. */
class TaxiMapUpdateCallback(
    private val tariffConnection: Connection,
    private val mapViewModel: MapViewModel,
    private val fragment: TaxiBookingFragment,
    private val connection: Connection,
) : (MapData) -> MapData {
    override fun invoke(mapData: MapData): MapData {
        mapViewModel.zoom(mapData, false)
        return mapData
    }
}
