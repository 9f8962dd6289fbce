/*
 * Lets the user get a purchase receipt either by email or as a PDF download. onCreate reads the
 * purchase id from the arguments, looks up its ticket meta asynchronously into mMeta, and starts
 * collecting the view model's receipt, error and loading flows. The continue button then sends a
 * receipt request, with an email address or with null for a download. When a response arrives, its
 * first text's message is shown, and a URL in it becomes a DownloadManager request that gets
 * headers, is enqueued, and closes the screen. startDownload reads mMeta with !!, so the meta
 * lookup must have finished before a download response is handled.
 */
package de.rendavia.mticket.fragment.receipt

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.PermissionUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.helper.WindowFlagManagerUtil
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.peer.ticket.TicketMetaGetCallback
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapper
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiTextInput

import haf.ReceiptResponse
import haf.ReceiptResponseText

import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.launch

class ReceiptFragment : BaseFragment, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private var mParsedUrl: URL? = null
    private var purchaseId: String? = null
    /**
     * Filled by the repository callback in onCreate. It is sent with every receipt request and
     * supplies the purchase id for the download file name. It stays null without a purchase id
     * argument or until the callback runs.
     */
    private var mMeta: BaseTicketMeta? = null
    /**
     * Built by handleReceiptResponse from the response URL. addBasicAuthenticationHeader and
     * addLanguageHeader do nothing while it is null, so they must run after it is set.
     */
    private var mRequest: DownloadManager.Request? = null

    @Inject
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Created lazily on first access through the injected factory, so the first access must come
     * after onAttach has run the injection.
     */
    private val viewModel: ReceiptViewModel by viewModels {
        viewModelFactoryProvider
    }

    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mEmailInput: EosUiTextInput
    private lateinit var continueButton: EosUiButton

    /**
     * Keeps the id in the arguments bundle, so a fragment recreated through the no-argument
     * constructor can still read it back in onCreate.
     */
    constructor(purchaseId: String) : this() {
        val args = Bundle()
        args.putString(ARG_PURCHASE_ID, purchaseId)
        arguments = args
    }

    constructor()

    override fun isAuthenticationRequired(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit fields before onCreate and onCreateView, which use them.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when no argument was set. The meta lookup is then skipped and mMeta stays
        // null.
        purchaseId=arguments?.getString(ARG_PURCHASE_ID)
        val wrapper: TicketMetaRepositoryWrapper = TicketMetaRepositoryWrapperImpl(requireContext())
        purchaseId?.let { id ->
            wrapper.getTicketByPurchaseId(
                id,
                object : TicketMetaGetCallback {
                    override fun onTicketMetaLoaded(meta: BaseTicketMeta?) {
                        mMeta = meta
                    }
                },
            )
        }
        // Registering the collectors here ties them to the fragment's lifecycle rather than to
        // each new view.
        onReceiptResponse()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        navigationController.hide()
        navigationController.setHeadline(R.string.eos_ms_tickeos_request_receipt_title)
        val view =
            inflater.inflate(R.layout.eos_ms_tickeos_fragment_receipt, container, false)
        mRadioGroup = view.findViewById<RadioGroup>(R.id.radio_button_group)
        mRadioGroup.setOnCheckedChangeListener(this)
        mEmailInput = view.findViewById(R.id.email_text_input)
        // Prefills the address with the last username used to try a login, or leaves it empty.
        mEmailInput.text = sharedPrefsWrapper.getStringPreference(
            MobileShopPrefKey.LAST_LOGIN_ATTEMPT_USERNAME,
            "",
        )
        continueButton = view.findViewById<EosUiButton>(R.id.btn_continue) as EosUiButton
        continueButton.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        if (activity != null) {
            val focussedView = requireActivity().currentFocus
            focussedView?.clearFocus()
        }
        if (v.id == R.id.btn_continue) {
            // Any other state takes the download path, including no button checked, where the
            // checked id is -1.
            if (mRadioGroup.checkedRadioButtonId == R.id.radio_button_email) {
                sendMailRequest()
            } else {
                checkStoragePermission()
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The address field is shown only for the email option, because the download request sends
        // no address.
        mEmailInput.visibility = if (checkedId == R.id.radio_button_email) View.VISIBLE else View.GONE
    }

    private fun checkStoragePermission() {
        // Before Android 13 the write permission is checked first. When it is not yet granted, the
        // download waits for onRequestPermissionsResult with the same request code. From Android
        // 13 on, the download starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.isPermissionGranted(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE,
                )
            ) {
                sendDownloadRequest()
            }
        } else {
            sendDownloadRequest()
        }
    }

    private fun onReceiptResponse() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts after each
            // stop. Each flow gets its own child launch because collect never returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.receipt.collect {
                        // A null value is skipped, so only a real response leads to a dialog or a
                        // download.
                        if (it == null) return@collect
                        handleReceiptResponse(it)
                    }
                }
                launch {
                    viewModel.error.collect { error ->
                        // consume the error once so it is shown only a single time
                        if (error != null && error.hasUnhandledContent()) {
                            val throwable = error.content
                            // Clearing the content makes hasUnhandledContent false, so a restarted
                            // collector does not show the same error again.
                            error.content = null
                            setLoading(false)
                            CustomErrorDialog.build(requireContext(), throwable).show()
                        }
                    }
                }
                launch {
                    viewModel.loading.collect {
                        setLoading(it)
                    }
                }
            }
        }
    }

    private fun sendDownloadRequest() {
        // A null email selects the download variant of the request.
        viewModel.executeReceiptRequest(null, mMeta)
    }

    private fun sendMailRequest() {
        val email = mEmailInput.text.toString()
        // Only an empty field is rejected. The address format is not checked here.
        if (email.length == 0) {
            mEmailInput.error =
                this.getString(R.string.eos_ms_field_required)
            return
        }
        viewModel.executeReceiptRequest(email, mMeta)
    }

    /**
     * While loading, the window ignores touches and the button shows progress. Each true must be
     * followed by a false, or the screen stays untouchable.
     */
    private fun setLoading(bool: Boolean) {
        if (bool) {
            WindowFlagManagerUtil.setWindowFlagsNotTouchable(activity)
            continueButton.isLoading = true
        } else {
            WindowFlagManagerUtil.clearWindowFlagsNotTouchable(activity)
            continueButton.isLoading = false
        }
    }

    private fun startDownload() {
        // Only the first entry is used. For username "u" and password "p", the header value
        // becomes "Basic dTpw".
        val entries = viewModel.htAccessEntries.value
        if (entries.isNotEmpty()) {
            val firstEntry = entries[0]
            addBasicAuthenticationHeader(firstEntry.username + ":" + firstEntry.password)
        }
        addLanguageHeader()

        val downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The result is used as both the notification title and the file name in Downloads. For a
        // title string "Receipt PDF" and purchase id "Shop123", it gives "Receipt-PDF123.pdf".
        val title =
            getText(R.string.eos_ms_tickeos_receipt_notification_title)
                .toString().replace(" ", "-") +
                mMeta!!.purchaseId.replace("Shop", "") + FILE_SUFFIX_PDF
        mRequest?.setTitle(title)
        mRequest?.setMimeType("application/pdf")
        mRequest?.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        mRequest?.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)
        // The download continues in the system service after the screen closes.
        downloadManager.enqueue(mRequest)
        popBackStackOrFinishActivity()
    }

    fun addBasicAuthenticationHeader(value: String) {
        // NO_WRAP keeps the encoded value on one line, which a header value requires.
        val base64 = Base64.encodeToString(
            value.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP,
        )
        mRequest?.addRequestHeader("Authorization", "Basic $base64")
    }

    fun addLanguageHeader() {
        if (mRequest == null) return
        mRequest!!.addRequestHeader("Accept-Language", getAppLanguage(requireContext()))
    }

    fun handleReceiptResponse(response: ReceiptResponse) {
        val responseTexts = response.texts
        // A response without texts cannot carry a message or a URL, so a generic error is shown
        // instead.
        if (responseTexts.isEmpty()) {
            CustomErrorDialog.build(
                requireContext(),
                R.string.eos_ms_error_unknown_error_occured,
            ).show()
            return
        }

        // Only the first text is read; any further entries are ignored.
        val responseText: ReceiptResponseText = responseTexts[0]
        val message = responseText.message
        val url = responseText.url

        if (message != null) {
            CustomInfoDialog.build(
                requireContext(),
                message,
            ).show()
        }
        if (url != null) {
            // The request is built from the raw string. A URL that fails to parse as java.net.URL
            // is only logged, and the download still goes ahead.
            mRequest = DownloadManager.Request(Uri.parse(url))
            try {
                mParsedUrl = URL(url)
            } catch (malformedUrlException: MalformedURLException) {
                LogCat.stackTrace(TAG, malformedUrlException)
            }
            startDownload()
        } else {
            // A response with only a message, such as an email confirmation, closes the screen
            // right after showing the dialog.
            popBackStackOrFinishActivity()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // A denial or an empty result leaves the user on the screen with no download started.
        when (requestCode) {
            REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE ->                 // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    sendDownloadRequest()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // A page view is tracked on every resume, not only on first display.
        Tracking.getTracker().trackPageEvent(
            requireActivity(),
            getString(R.string.eos_ms_tickeos_tracking_view_receipt),
        )
    }

    companion object {
        const val TAG = "ReceiptFragment"
        private const val REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 24
        /**
         * The key is prefixed with the fully qualified class name.
         */
        @JvmField
        val ARG_PURCHASE_ID: String =
            ReceiptFragment::class.java.name + ".PURCHASE_ID"
        const val FILE_SUFFIX_PDF = ".pdf"

        /**
         * Falls back to "en" when no customer language is stored. The value is sent as
         * Accept-Language on download requests.
         */
        fun getAppLanguage(context: Context): String? {
            return SharedPrefs.readString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "en")
        }
    }
}
