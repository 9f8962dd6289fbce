package de.talnolor.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.android.R
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils
import talnolor.TalnolorView as Screen
import talnolor.Timestamp

/**
 * One module of the home screen: its caption over its content. The screen's module controller
 * shows, hides and resumes it.
 */
open class HomeModuleView @JvmOverloads constructor(context: Context, defStyleAttr: Int = 0) :
    LinearLayout(context, null, defStyleAttr) {

    /** When the module last loaded its data. */
    @JvmField
    var lastUpdate: Timestamp? = null

    /** The module's tracking name, told with the events of the module. */
    var moduleType: String = ""

    private val captionView: TextView

    /** Where the module's own content goes. */
    val content: FrameLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_home_module, this, true)
        captionView = findViewById(R.id.home_module_caption)
        content = findViewById(R.id.home_module_content)
    }

    fun setCaption(caption: CharSequence?) = ViewUtils.setTextAndVisibility(captionView, caption)

    fun setModuleTrackingName(name: String?) {
        moduleType = name.orEmpty()
    }

    /** Lays the module's content out from [layout]. */
    fun setContentView(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, content, true)

    /** A list module: the rows of [adapter] make its content. */
    fun setModuleAdapter(adapter: RecyclerView.Adapter<*>) {
        content.removeAllViews()
        content.addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
    }

    /** The screen was hidden or shown again. */
    open fun onHiddenChanged(hidden: Boolean) {}

    /** The screen is left: a request still running is let go. */
    open fun releaseRequest() {}

    /** Closes the keyboard a module's input opened over the screen, before the module leaves it. */
    fun dismissOverlay() {
        if (hasFocus()) AppUtils.hideKeyboard(context, this)
        clearFocus()
    }
}

/**
 * A home module that pages through its results ([pager]), with a page indicator below them.
 */
open class HomeModulePagerView @JvmOverloads constructor(context: Context, defStyleAttr: Int = 0) :
    HomeModuleView(context, defStyleAttr) {

    private var viewPager: ViewPager2? = null

    /** The pager of the module, there once [initPager] laid it out. */
    val pager: ViewPager2
        get() = viewPager!!
    private var indicator: TextView? = null
    private var circular = false

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = updateIndicator()
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateIndicator()
    }

    /** Lays the content out from [layout], with the pager [pagerId] and its indicator [indicatorId]. */
    fun initPager(@LayoutRes layout: Int, pagerId: Int, indicatorId: Int) {
        setContentView(layout)
        viewPager = findViewById<ViewPager2>(pagerId)?.also { it.registerOnPageChangeCallback(pageCallback) }
        // A tap on the indicator turns to the next page, from the last one back to the first
        // when the pager is circular.
        indicator = findViewById<TextView>(indicatorId)?.also { view ->
            view.setOnClickListener {
                val pager = viewPager ?: return@setOnClickListener
                val count = pager.adapter?.itemCount ?: 0
                if (pager.currentItem + 1 < count) pager.currentItem += 1 else if (circular && count > 0) pager.currentItem = 0
            }
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        viewPager?.adapter?.unregisterAdapterDataObserver(dataObserver)
        viewPager?.adapter = adapter
        adapter?.registerAdapterDataObserver(dataObserver)
        updateIndicator()
    }

    fun setCircular(circular: Boolean) {
        this.circular = circular
    }

    /** Shows the adapter's pages again; [reset] turns back to the first. */
    fun refreshPages(reset: Boolean) {
        viewPager?.adapter?.notifyDataSetChanged()
        if (reset) viewPager?.setCurrentItem(0, false)
    }

    private fun updateIndicator() {
        val count = viewPager?.adapter?.itemCount ?: 0
        ViewUtils.setTextAndVisibility(indicator, if (count > 1) "${pager.currentItem + 1} / $count" else null)
    }
}

/** A module that follows the device's position. */
interface LocationCallback {
    enum class Status { FOUND, GPS_OFF, NOT_FOUND }

    /** A position was found, or not ([status]); [forced] asks to load again even without moving. */
    fun onLocationChanged(positioning: GeoPositioning, status: Status, forced: Boolean)
}

/** A module told when its screen is shown, with the screen's fragments and lifecycle. */
interface ModuleShowCallback {
    fun onShow(screen: Screen, fragmentManager: FragmentManager, lifecycleOwner: Screen)
}

/** A module that shows a fragment of its own inside the screen. */
interface FragmentBoundModule {
    fun attachToFragment(screen: Fragment, fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner)

    companion object {
        /** Puts the fragment [callback] makes into [container], a child of [screen]. */
        @JvmStatic
        fun addChildFragment(container: FrameLayout, screen: Fragment, fragmentManager: FragmentManager, callback: FragmentFactory) {
            if (container.id == View.NO_ID) container.id = View.generateViewId()
            container.post {
                if (screen.isAdded && fragmentManager.findFragmentById(container.id) == null && container.isAttachedToWindow) {
                    fragmentManager.beginTransaction().replace(container.id, callback.createFragment()).commitAllowingStateLoss()
                }
            }
        }
    }

    /** Makes the fragment a module shows. */
    fun interface FragmentFactory {
        fun createFragment(): Fragment
    }
}
