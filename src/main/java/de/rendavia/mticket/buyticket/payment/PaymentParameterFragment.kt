/*
 * Shows one payment method (its logo, name and the input fields built from its layout blocks),
 * lets the user submit the entered values to add the method, and offers menu actions to make a
 * stored method the default or to delete it. The constructors store their values as fragment
 * arguments, and onCreate reads them back. onCreateView builds a GeneralFieldHandler, refills
 * values kept across view or instance recreation and applies pending validation errors. The
 * navigation button calls addPayment, which sends a PaymentMethodAddRequestBody to the view model.
 * onViewCreated collects the view model's result and error flows, then either marks the fields
 * with errors or delivers RESULT_OK and leaves the screen.
 */
package de.rendavia.mticket.buyticket.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.BaseCartFragment
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.FormatUtils
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.payment.PaymentMethodAddRequestBody
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.view.GeneralFieldHandler
import de.rendavia.mticket.view.LayoutBlockManager
import de.tickeos.mobile.android.R
import kotlinx.coroutines.launch
import java.io.InputStream

/**
 * Every constructor except the empty one ends in the four-argument one. That one puts all values
 * into the arguments bundle, so they are still there when the framework recreates the fragment
 * through the empty constructor.
 */
class PaymentParameterFragment : BaseCartFragment {

    /**
     * Assigned in onCreateView. initPaymentNameAndLogo reads it, so it must not run before
     * inflation.
     */
    private lateinit var mRootView: View

    // Values from args
    private var isCalledStandalone = false
    /**
     * Set in onCreate from ARG_PAYMENT. Menu preparation, navigation setup, view building and
     * submission all read it.
     */
    private lateinit var mPayment: Payment
    /**
     * Selects the button text in setupNavigation: a buy label with the total price when true, a
     * save label otherwise.
     */
    private var mInBuy = false

    /*! Request body with tickets, payment and attendees. */
    private var mBuyRequestBody: BuyRequestBody? = null

    /*! @brief Used to restore field values when the view is recreated */
    private var mSavedValues: HashMap<String, String>? = null

    /*! Validation errors to be applied to the fields */
    private var mValidationErrors: ArrayList<ValidationError>? = null
    /**
     * Rebuilt in each onCreateView around the new blocks. It is null before the first view exists,
     * and addPayment, getJsonValues and setErrors check for that.
     */
    private var mFieldHandler: GeneralFieldHandler? = null

    /**
     * Created lazily on first access with the factory from viewModelFactoryProvider. It is scoped
     * to the fragment, so it outlives view recreation and its flows can deliver results to a new
     * view.
     */
    internal val viewModel: PaymentViewModel by viewModels { viewModelFactoryProvider }

    constructor()

    /**
     * Constructor for usage outside of the buy process.
     *
     * @param payment              Payment to show
     * @param setDefaultButtonText passed on as the standalone flag
     */
    constructor(payment: Payment?, setDefaultButtonText: Boolean) : this(
        payment,
        setDefaultButtonText,
        false,
        null
    )

    /**
     * Constructor without a buy request body.
     *
     * @param payment        Payment to show
     * @param isStandard     passed on as the standalone flag
     * @param inRegistration passed on as the in-buy flag
     */
    constructor(payment: Payment?, isStandard: Boolean, inRegistration: Boolean) : this(
        payment,
        isStandard,
        inRegistration,
        null
    )

    /**
     * Constructor for selection inside the buy process.
     *
     * @param payment Payment to show
     */
    constructor(payment: Payment?, inBuy: Boolean, buyRequestBody: BuyRequestBody?) : this(
        payment,
        false,
        inBuy,
        buyRequestBody
    )

    /**
     * Constructor for showing payment details.
     *
     * @param payment        Payment to show, must not be null
     * @param isStandard     passed on as the standalone flag
     * @param inBuy          true if shown inside the buy process
     * @param buyRequestBody request body
     */
    constructor(
        payment: Payment?,
        isStandard: Boolean,
        inBuy: Boolean,
        buyRequestBody: BuyRequestBody?
    ) : super() {
        // Fails at construction time with a clear message, before a null payment could reach the
        // arguments bundle.
        if (payment == null) {
            throw NullPointerException("payment == null")
        }
        // Stored under class-prefixed keys and read back in onCreate. The request body may be
        // null.
        initArguments().putBoolean(ARG_STANDALONE, isStandard)
        initArguments().putParcelable(ARG_PAYMENT, payment)
        initArguments().putBoolean(ARG_IN_BUY, inBuy)
        initArguments().putParcelable(ARG_REQUEST, buyRequestBody)
    }

    /**
     * Submits only when the handler reports no local errors. The navigation button stays disabled
     * until setErrors(list) re-enables it after a refused addition, which prevents duplicate
     * submissions while a request is pending.
     */
    private fun addPayment() {
        if (mFieldHandler == null) {
            LogCat.e(TAG, "addPayment: fieldHandler is null")
            return
        }
        if (!mFieldHandler!!.hasLocalErrors(true)) {
            navigationController.setButtonEnabled(false)
            // false gives the values in their submission form rather than the form kept for
            // instance state.
            val values = getValueHashMap(false)

            val body = PaymentMethodAddRequestBody(mPayment.id, values)
            viewModel.addPayment(body)
        }
    }

    /*! @return Field values from mFieldHandler in a Json format. */
    private fun getJsonValues(isSaveInstance: Boolean): JsonObject {
        val resultList = JsonObject()
        if (mFieldHandler != null) {
            mFieldHandler!!.putFieldValues(resultList, isSaveInstance, false)
        }

        return resultList
    }

    /**
     * Returns the members under payment_method as a string map. When that key is absent, for
     * example because no field handler exists yet and the JSON is empty, it returns an empty map.
     */
    private fun getValueHashMap(isSaveInstance: Boolean): HashMap<String, String> {
        val json = getJsonValues(isSaveInstance)
        val values: HashMap<String, String>
        if (json.has(JSON_KEY_PAYMENT)) {
            // The anonymous TypeToken subclass keeps the generic type HashMap<String, String>,
            // which erasure would otherwise lose, so Gson builds a string map.
            val mapToken = object : TypeToken<HashMap<String, String>>() {
            }.type
            values = GsonUtils.getGson().fromJson<HashMap<String, String>?>(
                json.get(
                    JSON_KEY_PAYMENT
                ), mapToken
            )!!
        } else {
            values = HashMap<String, String>()
        }

        return values
    }

    override fun isAuthenticationRequired(): Boolean {
        return true
    }

    /**
     * A result that arrives while the fragment is not resumed is deferred, and onResume replays
     * it. A result that arrives while resumed is not handled in this method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isResumed) {
            deferActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are set before any base-class
        // code that runs during attachment.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = getArguments()
        // A missing bundle gives false here. The reads below use requireArguments, which throws
        // when arguments are absent.
        isCalledStandalone = args != null && args.getBoolean(ARG_STANDALONE)
        val payment = requireArguments().getParcelable<Payment>(ARG_PAYMENT)
        if (payment != null) {
            mPayment = payment
        } else {
            // Without a payment, the fragment leaves the screen instead of showing anything.
            popBackStackOrFinishActivity()
        }
        mInBuy = requireArguments().getBoolean(ARG_IN_BUY)
        mBuyRequestBody = requireArguments().getParcelable(ARG_REQUEST)
        // Values saved by onSaveInstanceState under TAG_VALUES are kept in mSavedValues until
        // onCreateView can fill them into the new fields.
        if (savedInstanceState != null) {
            mSavedValues =
                savedInstanceState.getSerializable(TAG_VALUES) as HashMap<String, String>?
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.eos_ms_paymentparameter, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)

        mRootView = inflater.inflate(R.layout.eos_ms_fragment_paymentparameter, container, false)

        // Must follow the inflation above, because it looks up views inside mRootView.
        initPaymentNameAndLogo()

        val layoutBlockManager = LayoutBlockManager(
            this,
            mRootView.findViewById<ViewGroup?>(R.id.tickeos_payment_parameter_inflation_area), false
        )

        // The payment's layout blocks define which input fields appear inside the inflation area.
        layoutBlockManager.addBlocks(mPayment.layoutBlocks)

        // Hide changeable fields of a stored payment
        if (mPayment.isStored) {
            for (block in layoutBlockManager.getBlocks()) {
                for (field in block.layoutFieldManagerList) {
                    // Only visibility changes. The hidden fields stay in the blocks given to the
                    // field handler below.
                    if (field.viewType.isChangable) {
                        field.viewType.getView().setVisibility(View.GONE)
                    }
                }
            }
        }

        mFieldHandler = GeneralFieldHandler(
            getActivity(), layoutBlockManager.getBlocks(),
            null
        )

        // Applied once, then cleared so a later onCreateView does not reuse stale values.
        // onDestroyView fills it again with the current values.
        if (mSavedValues != null) {
            restoreFields(mSavedValues!!)
            mSavedValues = null
        }

        // Reapplies errors kept in mValidationErrors, so errors received before this view was
        // created appear on the new fields.
        setErrors()

        return mRootView
    }

    /**
     * Show logo and name of payment.
     */
    private fun initPaymentNameAndLogo() {
        // Each view is looked up as nullable and touched only if the layout contains it.
        val paymentImage =
            mRootView.findViewById<PaymentLogoView?>(R.id.tickeos_payment_headline_logo)
        val paymentName =
            mRootView.findViewById<TextView?>(R.id.tickeos_payment_headline_name)
        val paymentHint =
            mRootView.findViewById<TextView?>(R.id.tickeos_payment_headline_hint)

        if (paymentImage != null) {
            // The unknown-payment drawable is shown first. A logo from the resource key or the URL
            // replaces it once loaded.
            val defaultImg = ResourcesCompat.getDrawable(
                resources,
                R.drawable.eos_ms_payment_logo_unknown,
                requireContext().theme
            )
            paymentImage.setPaymentLogo(defaultImg)

            val ident = mPayment.logoResourceIdentifier
            if (ident != null) {
                // The logo is first looked up by resource key. If the listener receives a null
                // stream, it falls back to the logo URL.
                TickeosLibraryInternal.asyncOpenResourceByKey(
                    requireContext(),
                    this,
                    ident,
                    object : TickeosLibraryInternal.ResourceOpenListener {
                        override fun onOpen(key: String, stream: InputStream?) {
                            if (stream != null) {
                                LogCat.v(
                                    TAG,
                                    "loadImageFromStream ident=$key stream=$stream"
                                )
                                val tv = TypedValue()
                                // Decodes the stream with the default density. If decoding yields
                                // null, the placeholder stays in place.
                                tv.density = TypedValue.DENSITY_DEFAULT
                                val drawable: Drawable? =
                                    Drawable.createFromResourceStream(null, tv, stream, null)
                                LogCat.v(
                                    TAG,
                                    "drawable.getIntrinsicHeight()=${drawable?.intrinsicHeight}"
                                )
                                if (drawable != null) {
                                    paymentImage.setPaymentLogo(drawable)
                                }
                            } else {
                                val url = mPayment.logoUrl
                                loadImage(url, paymentImage)
                            }
                        }
                    })
            } else {
                val url = mPayment.logoUrl
                loadImage(url, paymentImage)
            }
        }

        if (paymentName != null) {
            paymentName.setText(mPayment.name)
        }

        if (paymentHint != null) {
            // The hint is always hidden on this screen.
            paymentHint.visibility = View.GONE
        }
    }

    /**
     * Load payment logo asynchronously.
     *
     * @param url             URL of the image, may be null
     * @param paymentLogoView View to display the logo
     */
    private fun loadImage(url: String?, paymentLogoView: PaymentLogoView) {
        // TextUtils.isGraphic is false for an empty or whitespace-only string, so a null or blank
        // URL leaves the current logo unchanged.
        if (url != null && TextUtils.isGraphic(url)) {
            val imageView = paymentLogoView.imageView
            if (imageView != null) {
                val request = ImageRequest.Builder(imageView!!.getContext())
                    .data(url)
                    .target(imageView)
                    .build()

                // Coil loads the image asynchronously and writes it into the image view when done.
                Coil.imageLoader(imageView!!.getContext()).enqueue(request)
            }
        }
    }

    override fun onDestroyView() {
        // Save fields for long term memory
        mSavedValues = getValueHashMap(true)
        EosViewUtils.hideKeyboard(getActivity())

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        // Both actions only start a view model call. The view model's result or error flow,
        // collected in onViewCreated, decides what happens next.
        if (item.getItemId() == R.id.action_set_default) {
            handled = true
            viewModel.setDefaultPayment(mPayment)
        } else if (item.getItemId() == R.id.action_delete) {
            handled = true
            viewModel.removePayment(mPayment)
        } else {
            handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val defaultItem = menu.findItem(R.id.action_set_default)
        if (defaultItem != null) {
            // Set-default is shown only when the backend supports it, the payment allows it, it is
            // stored and it is not already the default. For example, a stored, settable method
            // that is already the customer default keeps the item hidden.
            val defaultPaymentSettable =
                BackendManager.getActiveBackend().hasFeatureDefaultPaymentMethodSettable()
            val isDefault = mPayment.isCustomerDefault
            val stored = mPayment.isStored
            val defaultPossible = mPayment.isDefaultSettable
            val buttonActive = defaultPaymentSettable && defaultPossible && stored && !isDefault

            defaultItem.setVisible(buttonActive)
        }
        val deleteItem = menu.findItem(R.id.action_delete)
        if (deleteItem != null) {
            // Delete is shown only for a stored payment that is marked deleteable.
            val deletePossible = mPayment.isDeleteable
            val deleteActive = mPayment.isStored && deletePossible
            deleteItem.setVisible(deleteActive)
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Replays results that onActivityResult deferred while the fragment was not resumed.
        replayDeferredActivityResults()

        Tracking.getTracker()
            .trackPageEvent(
                getContext() as Activity?,
                getString(R.string.eos_ms_tickeos_tracking_view_payment_parameter)
            )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Values are taken in their instance-state form, and onCreate reads them back under
        // TAG_VALUES.
        outState.putSerializable(TAG_VALUES, getValueHashMap(true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts after each new
            // start. The two child launches collect both flows concurrently.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.paymentResult.collect { consumable ->
                        // Consume the result only once
                        if (consumable.hasContent()) {
                            val result = consumable.content
                            // Clearing the content on the consumable stops the same result from
                            // being handled again if a later collection receives the same object.
                            consumable.content = null
                            // A refused addition shows its errors on the fields; an added payment
                            // leaves the screen for the list, which loads the stored methods again.
                            if (result is PaymentViewModel.PaymentResult.Add) {
                                if (result.paymentAddResponse.hasErrors()) {
                                    setErrors(ArrayList(result.paymentAddResponse.errors))
                                } else {
                                    deliverResult(Activity.RESULT_OK, null)
                                    popBackStackOrFinishActivity()
                                }
                            } else if (result is PaymentViewModel.PaymentResult.Remove) {
                                // The dialog names the method using the response DTO's name when
                                // present, and otherwise the local payment's name. Dismissing it
                                // delivers RESULT_OK and leaves the screen.
                                CustomInfoDialog.build(
                                    requireContext(),
                                    getString(
                                        R.string.eos_ms_info_payment_method_removed,
                                        result.paymentDto?.name ?: result.payment.name
                                    )
                                )
                                    .setOnDismissListener { _ ->
                                        deliverResult(Activity.RESULT_OK, null)
                                        popBackStackOrFinishActivity()
                                    }
                                    .show()
                            }
                        }
                    }
                }

                launch {
                    viewModel.error.collect { consumable ->
                        // Consume the error only once
                        if (consumable.hasContent()) {
                            val error = consumable.content
                            consumable.content = null
                            // Any error is shown in a dialog. Dismissing it also delivers
                            // RESULT_OK and leaves the screen.
                            CustomErrorDialog.build(requireContext(), error)
                                .setOnDismissListener { _ ->
                                    deliverResult(Activity.RESULT_OK, null)
                                    popBackStackOrFinishActivity()
                                }
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-enables the button that addPayment disabled, keeps the errors so they survive view
     * recreation, and applies them now if the fields exist. Passing null clears the kept list, and
     * the call then leaves field errors unchanged.
     */
    fun setErrors(errors: ArrayList<ValidationError>?) {
        if (getNavigationController() != null) {
            getNavigationController().setButtonEnabled(true)
        }
        mValidationErrors = errors

        setErrors()
    }

    /**
     * Restore saved field values.
     *
     * @param values HashMap with values
     */
    private fun restoreFields(values: HashMap<String, String>) {
        // first, build a Json object that complies common parameter format
        val valuesJson = GsonUtils.getGson().toJsonTree(values).asJsonObject

        // Wraps the map under payment_method, the same shape putFieldValues produces, so
        // fillFields reads it like submitted parameters.
        val submitParameters = JsonObject()
        submitParameters.add(JSON_KEY_PAYMENT, valuesJson)
        // Called only from onCreateView after the handler has been created, so the handler is
        // non-null here.
        mFieldHandler!!.fillFields(submitParameters)
    }

    override fun setupNavigation() {
        navigationController.setHeadline(
            getString(R.string.eos_ms_headline_payment_parameter)
        )

        // A stored payment has no navigation bar, and so no submit button. An unstored one shows
        // the bar with an enabled button.
        if (mPayment.isStored) {
            navigationController.hide()
        } else {
            navigationController.show()
        }

        if (!mPayment.isStored) {
            navigationController.setButtonEnabled(true)

            var buttonText: String?
            if (mInBuy) {
                // Prices come from the shared cart context. The payment checked for a fee is the
                // cart context's payment, not mPayment.
                val priceResponse = cartContextProvider.cartContext.cartPriceResponse
                val newPayment = cartContextProvider.cartContext.payment
                var totalPrice = priceResponse?.cart?.totalPrice
                var totalPriceCurrency = priceResponse?.cart?.currency
                // Show total price with fee
                if (newPayment != null && newPayment.hasFee()) {
                    val fee = newPayment.fee
                    if (fee != null && fee.hasTotalPrice()) {
                        totalPrice = newPayment.fee?.totalPrice
                        totalPriceCurrency = priceResponse?.cart?.currency
                    }
                }

                // The formatted price is inserted into the buy label's format string.
                buttonText = String.format(
                    getString(R.string.eos_ms_button_buy),
                    FormatUtils.formatPrice(totalPrice, totalPriceCurrency)
                )
            } else {
                buttonText =
                    getString(R.string.eos_ms_button_save)
            }

            val onClickListener = View.OnClickListener { view ->
                val focusId = requireActivity().currentFocus
                if (focusId != null) {
                    // Clear focus before adding the payment
                    focusId.clearFocus()
                }
                addPayment()
            }
            navigationController.updateButton(buttonText, onClickListener)
        }
    }

    /*! Apply errors from mValidationErrors to FieldHandler */
    fun setErrors() {
        // Does nothing until both the handler and the errors exist. Calls from onCreateView and
        // from setErrors(list) cover errors that arrive before or after the view is created.
        if (mFieldHandler == null || mValidationErrors == null) {
            return
        }
        mFieldHandler!!.setErrors(mValidationErrors!!)
    }

    companion object {
        const val TAG: String = "PaymentParameterFragment"

        /**
         * The JSON member under which the field handler puts the payment's field values, in both
         * reading and filling.
         */
        private const val JSON_KEY_PAYMENT: String = "payment_method"

        /**
         * Keys are prefixed with the class name so they do not clash with other entries in the
         * same bundle.
         */
        private val ARG_STANDALONE: String =
            PaymentParameterFragment::class.java.getName() + ".STANDALONE"

        val ARG_PAYMENT: String =
            PaymentParameterFragment::class.java.getName() + ".PAYMENT"
        val ARG_IN_BUY: String =
            PaymentParameterFragment::class.java.getName() + ".IN_BUY"
        val ARG_REQUEST: String =
            PaymentParameterFragment::class.java.getName() + ".REQUEST"

        private val TAG_VALUES: String =
            PaymentParameterFragment::class.java.getName() + ".VALUES"
    }
}
