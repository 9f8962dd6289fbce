/*
 * Widget configuration screen. Its arguments supply the widget id, the setup intent and which
 * history tabs to build. The tabs appear only when the matching history has entries; otherwise an
 * add note is shown. Both view-model events, request-now and options, lead to saveWidgetAndFinish.
 * It stores the request parameters under the widget id, writes the start location to the widget
 * and schedules an update. It then returns RESULT_OK with the setup intent and finishes the
 * activity.
 */
package talnolor

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.ui.view.HistoryTabHelper
import de.talnolor.ui.view.TabbedViewPagerHelper
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.widget.services.LegacyWidgetWorker

class WidgetSettingsFragment : TalnolorView() {
    /**
     * Stays 0 until onAttach reads ARG_WIDGET_ID; it is also the storage key for the widget's
     * data.
     */
    private var widgetId = 0
    private var setupIntent: Intent? = null
    private val viewModel: SmartLocationViewModel by viewModels()
    /**
     * A missing array gives no tabs, so the tab views are hidden and the add note is shown.
     */
    private val widgetTabs: Array<String> by lazy {
        requireArguments().getStringArray("ARG_WIDGET_TABS") ?: arrayOf()
    }

    override fun supportsNavigationDrawer(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_app_name)
        val bundle = requireArguments()
        setupIntent = bundle.getParcelable("ARG_SETUP_INTENT")
        widgetId = bundle.getInt("ARG_WIDGET_ID")
        // The callback is tied to this fragment's lifecycle. Back finishes the activity directly,
        // without calling setResult.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_widget_settings_screen, container, false)
        val addNoteView = view.findViewById<TextView>(R.id.widget_add_note)
        val helper: TabbedViewPagerHelper = HistoryTabHelper(this)
        viewModel.requestNowEvent.observeEvent(viewLifecycleOwner) { widget ->
            saveWidgetAndFinish(widget)
        }
        viewModel.optionsEvent.observeEvent(viewLifecycleOwner) { widget ->
            saveWidgetAndFinish(widget)
        }
        val tabs = ArrayList<TabItem>()
        // Unknown names are skipped, and the order of widgetTabs sets the order of the tabs.
        for (tab in widgetTabs) {
            when (tab) {
                "CONNECTION" -> HistoryTabHelper.addConnectionsTab(tabs, false)
                "STATIONTABLE" -> HistoryTabHelper.addStationsTab(tabs)
            }
        }
        helper.setupContainerFromTabs(view, R.id.tabhost_history, tabs, false)
        // && binds tighter than ||, so the tabs show when either requested type has history.
        // Example: with only CONNECTION requested and no connection history, the note shows even
        // if station history has items.
        if (widgetTabs.contains("CONNECTION") && History.getConnectionRequestHistory().items.size > 0 || widgetTabs.contains("STATIONTABLE") && History.getStationHistory().items.size > 0) {
            helper.tabLayout?.visibility = View.VISIBLE
            helper.viewPager?.visibility = View.VISIBLE
            addNoteView.visibility = View.GONE
        } else {
            helper.tabLayout?.visibility = View.GONE
            helper.viewPager?.visibility = View.GONE
            addNoteView.visibility = View.VISIBLE
        }
        return view
    }

    fun saveWidgetAndFinish(requestParams: RequestParams) {
        // store the widget's data under its id
        PreferenceFactory.getStorage("widgetdata").put("$widgetId", requestParams.toParamString(ZERO))

        // show the top location on the widget
        val views = RemoteViews(requireActivity().packageName, R.layout.haf_widget_station_table)
        // This is null when there is no start location, and that null is passed on as the widget
        // text.
        val topLocation = requestParams.startLocation?.name
        views.setTextViewText(R.id.widget_top_location, topLocation)
        AppWidgetManager.getInstance(requireActivity()).updateAppWidget(widgetId, views)
        LegacyWidgetWorker.scheduleUpdate(requireActivity(), widgetId, true)
        // The intent comes from ARG_SETUP_INTENT and may be null.
        requireActivity().setResult(Activity.RESULT_OK, setupIntent)
        requireActivity().finish()
    }

    companion object {
        const val ZERO = 0
    }
}
