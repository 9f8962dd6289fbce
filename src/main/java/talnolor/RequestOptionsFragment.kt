package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.utils.options.RequestOptionsUtils
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.putRequestParams

/**
 * An options screen: the option views of a UI group for the request of a holder. Each change of
 * the request goes back as the screen's result (RQ_PARAMS) under the request code of its arguments.
 */
abstract class RequestOptionsFragment<RP : RequestParams> : TalnolorView() {

    private var adapter: OptionViewBuilder<RP>? = null

    abstract fun createAdapter(context: Context): OptionViewBuilder<RP>

    abstract fun getRequestParams(): StateStore<RP>?

    abstract fun getUiGroup(): DrawContent

    open fun hasSavedProfiles(): Boolean = false

    open fun applyActiveProfile() {}

    open fun resetProfileIfUnset() {}

    /** The options of the screen's group go back to their defaults. */
    open fun clearRequestParams() {
        val holder = getRequestParams() ?: return
        holder.modify { adapter?.resetGroup(getUiGroup(), this) }
        resetProfileIfUnset()
    }

    /** A pull applies the active profile again (only with saved profiles). */
    open fun bindRefreshLayout(refreshLayout: SwipeRefreshLayout) {
        refreshLayout.isEnabled = hasSavedProfiles()
        refreshLayout.setOnRefreshListener {
            applyActiveProfile()
            refreshLayout.isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = getUiGroup()
        if (group.name != null) setTitle(RequestOptionsUtils.getOptionName(requireContext(), group)) else setTitle(R.string.haf_options)
        addSimpleMenuAction(R.string.haf_options_reset, 0) { clearRequestParams() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.haf_screen_options, container, false)
        val options = view.findViewById<ViewGroup>(R.id.options_container)
        adapter = createAdapter(requireContext()).also { it.addOption(options, getUiGroup()) }
        bindRefreshLayout(view.findViewById(R.id.swipe_refresh_options))
        val requestCode = arguments?.getString("de.talnolor.fragmentarguments.RQ_CODE")
        if (requestCode != null) {
            getRequestParams()?.liveData?.observe(viewLifecycleOwner) { params ->
                FragmentResultHelper.setResult(Bundle().putRequestParams("de.talnolor.fragmentresults.RQ_PARAMS", params), this, requestCode)
            }
        }
        return view
    }
}

/** The request an options screen starts from ("de.talnolor.arguments.INITIAL_RP"), in a holder of its own. */
class RequestParamsHolderInitializer(private val fragment: TalnolorView) : () -> StateStore<RequestParams>? {
    override fun invoke(): StateStore<RequestParams>? =
        fragment.arguments?.getRequestParams("de.talnolor.arguments.INITIAL_RP")
            ?.let { StateStore(it, RequestParamsStoreFunction) }
}

/** Copies request params (through their parameter string). */
object RequestParamsStoreFunction : (RequestParams) -> RequestParams {
    override fun invoke(params: RequestParams): RequestParams =
        RequestParams.parseParams(params.javaClass, params.toParamString(0)) ?: params
}

/** Joins a name and a number ("via" and 1 give "via1"). */
object StringFormatter2 {
    @JvmStatic
    fun format(prefix: String, number: Int): String = prefix + number
}
