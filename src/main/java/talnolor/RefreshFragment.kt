/*
 * Shows the network maps held in ServerInfoStore.networkMapConfig, one row each, and redraws them
 * whenever that config changes. reload() asks the server for server info with network maps. Its
 * result is not used here, so the list changes only through the observed config, and this screen
 * handles only the error. A load starts by itself only when no config is stored yet; otherwise a
 * pull-to-refresh starts it.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The network maps screen: the maps the timetable server names in its server info, one row each;
 * a row opens the map. Pulling down asks the server again.
 */
class RefreshFragment : TalnolorView() {

    /**
     * These are null until onCreateView runs. reload() reaches them with ?., so it leaves views
     * untouched while they don't exist.
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    private var errorView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_networkmaps, container, false)
        refreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_networkmaps).apply {
            setOnRefreshListener(SwipeRefreshListener(this@RefreshFragment))
        }
        errorView = root.findViewById(R.id.text_networkmaps_error)
        val list = root.findViewById<LinearLayout>(R.id.list_networkmaps)
        val picker = NetworkMapPicker(NetworkMapSelectionListener(this))
        // The observer is tied to viewLifecycleOwner, so it goes away with the view. A null config
        // shows an empty list.
        ServerInfoStore.networkMapConfig.observe(viewLifecycleOwner) { config ->
            picker.show(list, config?.maps().orEmpty())
        }
        // Only an empty store starts a load here. A config already stored is shown as it is until
        // the user pulls.
        if (ServerInfoStore.networkMapConfig.value == null) {
            lifecycleScope.launch { reload() }
        }
        return root
    }

    suspend fun reload() {
        refreshLayout?.isRefreshing = true
        // runCatching also catches coroutine cancellation. Rethrowing it lets the launching scope
        // cancel as normal. Any other failure becomes a request error.
        val error = runCatching {
            ServerInfoService(
                HciFactory.createHciConnection(requireContext()), HciFactory.createHttpClient(), requireContext()
            ).serverInfo(ServerInfoOptions(loadNetworkMaps = true))
        }.onFailure { if (it is CancellationException) throw it }.exceptionOrNull()?.toRequestError()
        // The spinner stops on success and on failure alike.
        refreshLayout?.isRefreshing = false
        // A null error clears the message text, and the next line hides the view.
        ViewUtils.setText(errorView, error?.let { ErrorMessageFormatter.formatErrorForOutput(requireContext(), it) })
        ViewUtils.setVisible(errorView, error != null)
    }
}
