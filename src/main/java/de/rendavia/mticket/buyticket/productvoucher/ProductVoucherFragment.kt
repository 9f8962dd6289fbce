/*
 * Lets the user type or scan a product voucher code, prices the cart with that code through the
 * view model, and then routes to a product screen or the cart summary based on the voucher's
 * products. Tapping continue stores the code in mVoucherCode and calls getCartPrice; the response
 * flow collected in onCreate feeds handleCartPriceResponse, which matches the voucher by
 * mVoucherCode and hands its products to checkAndRedeemVoucher. Scanning goes camera permission,
 * then BarcodeScannerFragment, then onActivityResult writing the link to shared preferences, which
 * onStart reads into the input and onStop deletes. The view model's loading, error and response
 * flows are collected only while the fragment is started.
 */
package de.rendavia.mticket.buyticket.productvoucher

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import de.rendavia.mticket.BaseCartFragment
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.barcodescanner.BarcodeScannerFragment
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.UriHelper
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.cartprice.Voucher
import de.rendavia.mticket.model.cartprice.VoucherProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiSearchField
import eos.uptrade.ui_components.EosUiText
import haf.OnErrorOccurredListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

/**
 * Acts as the click listener for the continue button and as an OnErrorOccurredListener that hands
 * HTTP statuses to the base fragment's error handling.
 */
class ProductVoucherFragment : BaseCartFragment(), View.OnClickListener, OnErrorOccurredListener {

    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    /**
     * Resolved lazily through the factory, so it must not be touched before onAttach has injected
     * viewModelFactoryProvider.
     */
    private val viewModel: ProductVoucherViewModel by viewModels { viewModelFactoryProvider }

    private lateinit var rootView: View
    private lateinit var voucherInput: EosUiSearchField
    private lateinit var continueButton: EosUiButton
    /**
     * The code of the last request or scanned link; handleCartPriceResponse finds its voucher by
     * comparing codes with this value, and reading it before any assignment throws.
     */
    private lateinit var mVoucherCode: String

    override fun isAuthenticationRequired(): Boolean = false

    override fun onAttach(context: Context) {
        // Injection happens first so the injected fields are set before the base class's onAttach
        // and before the lazy viewModel is first used.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collectors start on each onStart and are cancelled on onStop; since onCreateView
            // runs before onStart, continueButton is already initialised when they touch it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loading.collect { loadingCount ->
                        val isLoading = loadingCount != 0
                        continueButton.isLoading = isLoading
                        continueButton.isEnabled = !isLoading
                    }
                }
                launch {
                    viewModel.error.collect { data ->
                        if (data.isNotHandled()) {
                            // The throwable is read into a local before the event's content is
                            // nulled, because the dialog still needs it afterwards.
                            val throwable = data.content
                            data.content = null
                            CustomErrorDialog.build(requireContext(), throwable).show()
                        }
                    }
                }
                launch {
                    viewModel.response.collect { response ->
                        if (response != null) {
                            handleCartPriceResponse(response)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A scanned link stored by onActivityResult survives until onStop removes it, so it is
        // applied on each onStart within that started period.
        val voucherLinkUri = sharedPrefsWrapper.getStringPreference(MobileShopPrefKey.VOUCHER_LINK_URI, null)
        if (voucherLinkUri != null) {
            val uri = Uri.parse(voucherLinkUri)
            handleVoucherUri(uri)
        }
    }

    override fun onStop() {
        sharedPrefsWrapper.removePreference(MobileShopPrefKey.VOUCHER_LINK_URI)
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.eos_ms_fragment_product_voucher, container, false)
        val description = rootView.findViewById<EosUiText>(R.id.description)
        voucherInput = rootView.findViewById(R.id.tickeos_product_voucher_input)
        continueButton = rootView.findViewById(R.id.continue_button)

        // The backend feature flag chooses between a camera end icon that starts the scan flow and
        // an empty drawable with no click handler, each with its own description text.
        if (BackendManager.getActiveBackend().hasFeatureProductVoucherQRCodeScan()) {
            description.setText(R.string.eos_ms_text_product_voucher_with_qr)
            voucherInput.iconSearch = ResourcesCompat.getDrawable(resources, R.drawable.eos_ui_ic_camera, requireContext().theme)
            voucherInput.setEndIconOnClickListener(View.OnClickListener { checkCameraPermissionBeforeBarcodeScan() })
        } else {
            voucherInput.iconSearch = ResourcesCompat.getDrawable(resources, R.drawable.eos_ms_empty, requireContext().theme)
            description.setText(R.string.eos_ms_text_product_voucher_without_qr)
        }

        // The fragment itself handles the click; onClick dispatches on the view id.
        continueButton.setOnClickListener(this)

        setMenuItems()
        return rootView
    }

    override fun onDestroyView() {
        EosViewUtils.hideKeyboard(activity)
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.continue_button -> {
                // Trimming every character up to a space removes spaces and control characters at
                // both ends, so " AB12\n" becomes "AB12".
                val voucherCode = voucherInput.text.toString().trim { it <= ' ' }
                executeCartPriceRequest(voucherCode)
            }
        }
    }

    private fun setMenuItems() {
        // Bound to the view lifecycle at RESUMED, so the menu appears only while resumed and is
        // removed with the view; every item selection returns true and is consumed here.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.eos_ms_product_cart, menu)
            }

            override fun onPrepareMenu(menu: Menu) {}

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return true
            }

            override fun onMenuClosed(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun checkCameraPermissionBeforeBarcodeScan() {
        // A missing context or a denied permission both lead to the permission request instead of
        // the scanner.
        if (context != null && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startBarcodeScannerFragment()
        } else {
            // The answer arrives in onRequestPermissionsResult under CAMERA_PERMISSION_REQ_CODE.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQ_CODE)
        }
    }

    override fun setupNavigation() {
        navigationController.hide()
        navigationController.setHeadline(R.string.eos_ms_headline_product_voucher)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        //CAMERA
        if (requestCode == CAMERA_PERMISSION_REQ_CODE) {
            // An empty result array occurs when the request is interrupted; both that case and a
            // denial leave the screen unchanged.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScannerFragment()
            }
        }
    }

    private fun startBarcodeScannerFragment() {
        LogCat.v(TAG, "startBarcodeScannerFragment requestCode= $REQUEST_BARCODE_SCANNER")
        val barcodeScannerFragment: Fragment = BarcodeScannerFragment()
        // The target fragment and request code let the scanner send its result back to
        // onActivityResult here.
        barcodeScannerFragment.setTargetFragment(this, REQUEST_BARCODE_SCANNER)
        startFragment(barcodeScannerFragment, BarcodeScannerFragment.TAG)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_BARCODE_SCANNER) {
            // The link is not applied here but written to preferences, and onStart applies it when
            // this fragment becomes visible again.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val voucherLink = intent.getStringExtra(BarcodeScannerFragment.KEY_SCAN_RESULT)
                val uri = Uri.parse(voucherLink)
                sharedPrefsWrapper.putStringPreference(MobileShopPrefKey.VOUCHER_LINK_URI, uri.toString())
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun handleVoucherUri(uri: Uri) {
        // Only links whose host matches the active backend's host are accepted; the extracted code
        // fills the input and mVoucherCode, and no price request starts until the user taps
        // continue.
        if (UriHelper.isBackendMatchingUriHost(uri, BackendManager.getActiveBackend().host)) {
            val voucherCode = UriHelper.getVoucherCodeID(uri)
            mVoucherCode = voucherCode
            voucherInput.text = voucherCode
        } else {
            val errorMessage = getString(R.string.eos_ms_tickeos_barcode_contains_no_voucher)
            CustomErrorDialog.build(requireContext(), errorMessage).show()
        }
    }

    private fun executeCartPriceRequest(voucherCode: String) {
        mVoucherCode = voucherCode
        viewModel.getCartPrice(mVoucherCode)
    }

    internal fun handleCartPriceResponse(cartResponse: CartPriceResponse) {
        val cartSummary = cartResponse.cart.summary

        // A summary or error list that is null counts as no validation errors.
        val cartValidationError = cartSummary?.errors ?: emptyList()

        if (cartValidationError.isEmpty()) {
            // Codes must be exactly equal, so a typed "ab12" does not match a voucher "AB12" and
            // the generic error is shown.
            val voucher = cartResponse.cart.vouchers.firstOrNull { it.code == mVoucherCode }
            if (voucher != null) {
                checkAndRedeemVoucher(voucher)
            } else {
                val errorMsg = resources.getString(R.string.eos_ms_text_product_voucher_dialog_error_message)
                showErrorAtInput(errorMsg)
            }
        } else {
            LogCat.e(TAG, "handleCartPriceResponse cartResponse.getCart().getSummary().getErrors() != null")
            var errorMessage = getString(R.string.eos_ms_text_product_voucher_dialog_error_message)
            // With exactly one validation error its own message is shown; with two or more the
            // generic voucher message is shown.
            if (cartValidationError.size == 1) {
                errorMessage = cartValidationError[0].errorMessage
            }
            showErrorAtInput(errorMessage)
        }
    }

    private fun checkAndRedeemVoucher(voucher: Voucher) {
        val products = voucher.products

        // A voucher with no products shows an info dialog whose OK button leaves this screen.
        if (products.isEmpty()) {
            CustomInfoDialog.build(
                requireContext(),
                R.string.eos_ms_text_no_product_voucher_dialog_title,
                R.string.eos_ms_text_no_product_voucher_dialog_message,
            )
                .setPositiveButton("OK") { dialog, which ->
                    voucherInput.requestFocus()
                    popBackStackOrFinishActivity()
                }
                .show()
        } else {
            // Filtering runs in the view model and reports through the callback; the pair holds
            // the available products and their display names, and the chooser below assumes both
            // lists share the same order.
            viewModel.filterAvailableProducts(
                products,
                object : ProductVoucherViewModel.VoucherProductsFilteredCallback {
                    override fun onVoucherFiltered(filteredProductsData: Pair<List<VoucherProduct>, List<String>>) {
                        val filteredProductsList = filteredProductsData.first

                        // An empty list shows an error, and neither size branch below then
                        // applies.
                        if (filteredProductsList.isEmpty()) {
                            val errorMsg = getString(R.string.eos_ms_text_product_voucher_product_not_found_error_message)
                            showErrorAtInput(errorMsg)
                        }
                        if (filteredProductsList.size == 1) {
                            val product = filteredProductsList[0]
                            if (isProductAlreadyInCart(product)) {
                                jumpToSummaryFragment()
                            } else {
                                jumpToProductFragment(product.productIdentifier)
                            }
                        } else if (filteredProductsList.size > 1) {
                            // check if any of the voucher's products is already in the cart
                            for (voucherProduct in products) {
                                if (isProductAlreadyInCart(voucherProduct)) {
                                    jumpToSummaryFragment()
                                    return
                                }
                            }

                            val productDisplayNames = filteredProductsData.second

                            val productArrayAdapter = ArrayAdapter(
                                requireContext(),
                                android.R.layout.simple_list_item_1,
                                productDisplayNames,
                            )
                            val alertBuilder = MaterialAlertDialogBuilder(requireContext())
                            alertBuilder.setTitle(R.string.eos_ms_text_product_voucher_dialog_choose_product_title)
                            // The tapped row index picks the product from filteredProductsList,
                            // which is why the name list must line up with it.
                            alertBuilder.setAdapter(productArrayAdapter) { dialog: android.content.DialogInterface, which: Int ->
                                val productIdentifier = filteredProductsList[which].productIdentifier
                                jumpToProductFragment(productIdentifier)
                                dialog.dismiss()
                                voucherInput.requestFocus()
                            }
                            alertBuilder.show()
                        }
                    }
                },
            )
        }
    }

    internal fun isProductAlreadyInCart(product: VoucherProduct): Boolean {
        // Identifiers are compared with the products held in the current cart context's price
        // request body.
        return cartContextProvider.getCartContext()
            .cartPriceRequestBody.cart.getProducts()
            .any {
                it.productIdentifier == product.productIdentifier
            }
    }

    private fun jumpToSummaryFragment() {
        // The cart context is persisted before each navigation so the next screen sees the current
        // cart.
        viewModel.persistCartContext()
        showSummaryFragment()
    }

    private fun jumpToProductFragment(productIdentifier: ProductIdentifier) {
        viewModel.persistCartContext()

        val productFragment: BaseFragment = ProductFragment(productIdentifier, null)
        // The product screen is marked as opened with origin "direct".
        productFragment.initArguments().putString("origin", "direct")
        // The voucher screen is popped first, so going back from the product screen skips it.
        mActivity.eosFragmentManager.popBackStack()
        mActivity.eosFragmentManager.performFragmentTransaction(productFragment, true, "ProductFragment")
    }

    internal fun showErrorAtInput(errorMsg: String) {
        voucherInput.setError(errorMsg)
        // Each input error is also reported to tracking under the "global" category with the same
        // message.
        Tracking.getTracker().trackErrorEvent("global", errorMsg)
    }

    override fun onErrorOccurred(status: HttpResponseStatus) {
        super.onError(status)
    }

    companion object {
        const val TAG = "ProductVoucherFragment"
        /**
         * Separate request codes keep the scanner result and the camera permission answer apart in
         * their callbacks.
         */
        private const val REQUEST_BARCODE_SCANNER = 30
        private const val CAMERA_PERMISSION_REQ_CODE = 250
    }
}
