/*
 * A debug form screen collects product attributes from text fields, a validity-begin date and
 * time, and up to three locations, then builds a ProductData or a SimpleProductData from them. It
 * hands that object to TickeosLibrary either to check whether it can be bought or to show it.
 * onCreateView binds the fields and registers this fragment as the click listener, and onClick
 * dispatches on the view id. The location dialogs store entries in mLocations, and the
 * date-then-time picker chain sets mCalendar; both are read only when product data is assembled.
 * Every field reference is assigned in onCreateView, so the builders depend on the view having
 * been created first.
 */
package de.rendavia.mticket.fragment.debug

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.productdata.ProductData
import de.rendavia.mticket.productdata.SimpleProductData
import de.tickeos.mobile.android.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimetableFragment : Fragment(), View.OnClickListener {
    /**
     * Stays null until the user confirms both the date and the time picker; while null, no
     * validity begin is set on the built product.
     */
    private var mCalendar: Calendar? = null
    private var mComfortLevel: EditText? = null
    private var mCurrency: EditText? = null
    private var mCustomerType: EditText? = null
    private var mIdentifier: EditText? = null
    private var mPrice: EditText? = null
    private var mProductName: EditText? = null
    private var mProductOwner: EditText? = null
    private var mQuantity: EditText? = null
    private var mTariffLevel: EditText? = null
    private var mValidityBegin: TextView? = null
    private var mZones: EditText? = null
    /**
     * Used only to display the chosen validity begin, for example "2024-03-05 14:30"; Locale.US
     * fixes the digit and separator style.
     */
    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * Keyed by the view id of the start, via or destination button that opened the location
     * dialog; the initial capacity matches those three ids.
     */
    private val mLocations = HashMap<Int, Location>(3)

    /**
     * Reads every form field into a full ProductData; an empty or non-numeric quantity or price
     * throws NumberFormatException from the parsing at the end, and this method does not catch it.
     */
    private fun getProductData(): ProductData {
        val productData = ProductData()
        productData.setTMSProductOwnerIdentifier(mProductOwner!!.text.toString())
        productData.setTMSProductIdentifier(mProductName!!.text.toString())
        productData.setTMSTariffLevelIdentifier(mTariffLevel!!.text.toString())
        productData.setTMSComfortLevelIdentifier(mComfortLevel!!.text.toString())
        productData.setTMSCustomerTypeIdentifier(mCustomerType!!.text.toString())
        if (mCalendar != null) {
            productData.setTMSValidityBegin(mCalendar!!.timeInMillis)
        }
        // Each location is added only if the user stored one through the dialog; otherwise this
        // method leaves that property unset.
        if (mLocations.containsKey(R.id.eos_ms_startLocation)) {
            productData.setTMSStartLocation(mLocations[R.id.eos_ms_startLocation])
        }
        if (mLocations.containsKey(R.id.eos_ms_viaLocation)) {
            val location: Location? = mLocations[R.id.eos_ms_viaLocation]
            if (location != null) {
                // The form allows a single via location, so it is wrapped in a one-element list.
                productData.setTMSViaLocations(listOf(location))
            }
        }
        if (mLocations.containsKey(R.id.eos_ms_destinationLocation)) {
            productData.setTMSDestinationLocation(mLocations[R.id.eos_ms_destinationLocation])
        }
        val zones = mZones!!.text.toString()
        // isGraphic is false for an empty or whitespace-only field, so no zone list is set then;
        // "A, B,," splits to ["A", " B", "", ""], trailing empties are dropped, and trimming gives
        // ["A", "B"], while "A,,B" keeps an empty middle entry.
        if (TextUtils.isGraphic(zones)) {
            val zoneList = ArrayList<String>()
            // comma-separated zone identifiers; trailing empty entries are dropped
            zones.split(",".toRegex()).dropLastWhile { it.isEmpty() }.forEach { string ->
                zoneList.add(string.trim { it <= ' ' })
            }
            productData.setTMSTariffZoneIdentifiers(zoneList)
        }
        productData.setTMSQuantity(Integer.parseInt(mQuantity!!.text.toString()))
        productData.setTMSPrice(BigDecimal(mPrice!!.text.toString()))
        productData.setTMSCurrency(mCurrency!!.text.toString())
        return productData
    }

    /**
     * Mirrors getProductData, but a single identifier replaces the owner, product, tariff level,
     * comfort level and customer type fields; the location, zone, quantity, price and currency
     * handling and its exceptions are the same.
     */
    private fun getSimpleProductData(): SimpleProductData {
        val simpleProductData = SimpleProductData()
        simpleProductData.setTMSIdentifier(mIdentifier!!.text.toString())
        if (mCalendar != null) {
            simpleProductData.setTMSValidityBegin(mCalendar!!.timeInMillis)
        }
        if (mLocations.containsKey(R.id.eos_ms_startLocation)) {
            simpleProductData.setTMSStartLocation(mLocations[R.id.eos_ms_startLocation])
        }
        if (mLocations.containsKey(R.id.eos_ms_viaLocation)) {
            val location: Location? = mLocations[R.id.eos_ms_viaLocation]
            if (location != null) {
                simpleProductData.setTMSViaLocations(listOf(location))
            }
        }
        if (mLocations.containsKey(R.id.eos_ms_destinationLocation)) {
            simpleProductData.setTMSDestinationLocation(mLocations[R.id.eos_ms_destinationLocation])
        }
        val zones = mZones!!.text.toString()
        if (TextUtils.isGraphic(zones)) {
            val zoneList = ArrayList<String>()
            // comma-separated zone identifiers; trailing empty entries are dropped
            zones.split(",".toRegex()).dropLastWhile { it.isEmpty() }.forEach { string ->
                zoneList.add(string.trim { it <= ' ' })
            }
            simpleProductData.setTMSTariffZoneIdentifiers(zoneList)
        }
        simpleProductData.setTMSQuantity(Integer.parseInt(mQuantity!!.text.toString()))
        simpleProductData.setTMSPrice(BigDecimal(mPrice!!.text.toString()))
        simpleProductData.setTMSCurrency(mCurrency!!.text.toString())
        return simpleProductData
    }

    /**
     * The product name takes precedence: if both the name and the identifier are filled, the full
     * ProductData is checked. The answer arrives in the callback and is reported as a Toast.
     */
    private fun purchasableProduct() {
        if (mProductName!!.text.isNotEmpty()) {
            TickeosLibrary.isProductPurchasable(
                getProductData(),
                requireContext()
            ) { isPurchasable: Boolean ->
                Toast.makeText(
                    activity,
                    "The product was " + (if (isPurchasable) "found" else "NOT found"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (mIdentifier!!.text.isNotEmpty()) {
            TickeosLibrary.isProductPurchasable(
                getSimpleProductData(),
                requireContext()
            ) { isPurchasable: Boolean ->
                Toast.makeText(
                    activity,
                    "The simple product was " + (if (isPurchasable) "found" else "NOT found"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(activity, "ProductName or Identifier not set", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Chains two dialogs: confirming the date opens the time picker, and only confirming the time
     * commits the value, so cancelling either one leaves mCalendar as it was.
     */
    private fun showDateTimePickerDialog() {
        val newCalendar = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select date of validity begin")
            .build()

        val newTime = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
            .setTitleText("Select time of validity begin")
            .build()

        // A new Calendar is made on each invocation and shared by both listeners, so a later
        // picker run replaces mCalendar instead of changing the previously stored instance.
        val calendar = Calendar.getInstance()

        newCalendar.addOnPositiveButtonClickListener { selection ->
            calendar.timeInMillis = selection

            newTime.show(this.childFragmentManager, "TIME_PICKER")
        }

        newTime.addOnPositiveButtonClickListener { view ->
            onTimeSelected(calendar, newTime, this, view)
        }

        newCalendar.show(childFragmentManager, "DATE_PICKER")
    }

    /**
     * Edits the location tied to the clicked button and pre-fills the fields when one is already
     * stored for that view id.
     */
    private fun showLocationDialog(view: View) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Location")
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.eos_ms_dialog_location, null) as ViewGroup
        val locationType = dialogView.findViewById<EditText>(R.id.location_type)
        val locationId = dialogView.findViewById<EditText>(R.id.location_id)
        val locationName = dialogView.findViewById<EditText>(R.id.location_name)
        val locationRegion = dialogView.findViewById<EditText>(R.id.location_region)
        if (mLocations.containsKey(view.id)) {
            val location = mLocations[view.id]
            locationType.setText(location!!.tmsType.toString())
            locationId.setText(location.tmsIdentifier)
            locationName.setText(location.tmsName)
            locationRegion.setText(location.tmsRegion)
        }
        builder.setView(dialogView)
        builder.setPositiveButton("Add") { dialog, _ ->
            val location = Location()
            // The new Location is built from the id, name and region fields.
            location.setTMSIdentifier(locationId.text.toString())
            location.setTMSName(locationName.text.toString())
            location.setTMSRegion(locationRegion.text.toString())
            // Replaces any earlier entry for this button, so each button holds at most one
            // location.
            mLocations[view.id] = location
            if (view is TextView) {
                // The button label becomes "name, region", so the form shows which location is
                // set.
                view.text = location.tmsName + ", " + location.tmsRegion
            }
            dialog.dismiss()
        }
        // Deletes the stored location and resets the label, so the next build of product data
        // omits it.
        builder.setNegativeButton("Remove") { _, _ ->
            mLocations.remove(view.id)
            if (view is TextView) {
                view.text = "Add"
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Uses the same precedence as purchasableProduct: the product name wins over the identifier,
     * and with neither set only a Toast is shown.
     */
    private fun showProduct() {
        if (mProductName!!.text.isNotEmpty()) {
            TickeosLibrary.showProduct(activity, getProductData(), false)
        } else if (mIdentifier!!.text.isNotEmpty()) {
            TickeosLibrary.showProduct(activity, getSimpleProductData(), false)
        } else {
            Toast.makeText(activity, "ProductName or Identifier not set", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the calendar for later product building; the label is updated only when the view has
     * been bound.
     */
    private fun updateDateTime(calendar: Calendar) {
        mCalendar = calendar
        if (mValidityBegin != null) {
            mValidityBegin!!.text = mDateFormat.format(calendar.timeInMillis)
        }
    }

    /**
     * Clicks on ids not listed here are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.eos_ms_purchasableProduct -> purchasableProduct()
            R.id.eos_ms_showProduct -> showProduct()
            R.id.eos_ms_datepicker -> showDateTimePickerDialog()
            R.id.eos_ms_startLocation,
            R.id.eos_ms_viaLocation,
            R.id.eos_ms_destinationLocation -> showLocationDialog(view)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, viewGroup, bundle)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = layoutInflater.inflate(R.layout.eos_ms_fragment_timetable, viewGroup, false)
        (root as ViewGroup).findViewById<View>(R.id.eos_ms_purchasableProduct)
            .setOnClickListener(this)
        root.findViewById<View>(R.id.eos_ms_showProduct).setOnClickListener(this)
        mValidityBegin = root.findViewById<TextView>(R.id.prod_validitybegin)
        root.findViewById<View>(R.id.eos_ms_datepicker).setOnClickListener(this)
        mProductOwner = root.findViewById(R.id.prod_prodowner)
        mProductName = root.findViewById(R.id.prod_productname)
        mTariffLevel = root.findViewById(R.id.prod_tariflevel)
        mComfortLevel = root.findViewById(R.id.prod_comfortlevel)
        mCustomerType = root.findViewById(R.id.prod_customerType)
        mIdentifier = root.findViewById(R.id.prod_identifier)
        // All three location buttons share this listener; their view ids later serve as the keys
        // of mLocations.
        root.findViewById<View>(R.id.eos_ms_startLocation).setOnClickListener(this)
        root.findViewById<View>(R.id.eos_ms_viaLocation).setOnClickListener(this)
        root.findViewById<View>(R.id.eos_ms_destinationLocation).setOnClickListener(this)
        mZones = root.findViewById(R.id.prod_zones)
        mQuantity = root.findViewById(R.id.prod_quantity)
        mPrice = root.findViewById(R.id.prod_price)
        mCurrency = root.findViewById(R.id.prod_currency)
        return root
    }

    companion object {
        val TAG: String = "TimetableFragment"

        /**
         * Copies the 24-hour hour and minute from the picker onto the calendar that already holds
         * the chosen date, then hands it to the fragment, which stores it and updates the label.
         */
        private fun onTimeSelected(
            calendar: Calendar,
            materialTimePicker: MaterialTimePicker,
            timetableFragment: TimetableFragment,
            view: View
        ) {
            calendar[Calendar.HOUR_OF_DAY] = materialTimePicker.hour
            calendar[Calendar.MINUTE] = materialTimePicker.minute
            timetableFragment.updateDateTime(calendar)
        }
    }
}
