/*
 * Shows the navigation steps of one connection section as line views, each with a perl chained
 * into the shared updater after the section's own perl. update() runs a small state machine:
 * before navigation loads it shows one loading line, and once elements exist it replaces that with
 * one clickable line per element. Clicking a line opens a map zoomed to that step.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.ui.view.LoadingLineView
import de.talnolor.ui.view.perl.Perl
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils

class LineDetailsPresenter public constructor(
  fragmentActivity: FragmentActivity,
  navigator: ViewNavigation,
  fragment: Fragment,
  connection: Connection,
  position: Int,
  updater: PerlUpdater,
  listener: ConnectionDetailsAdapter.Listener?,
  owner: LifecycleOwner
) : SectionViewPresenter(fragment, fragmentActivity, connection, position, updater, listener, owner) {

  /**
   * Perl of the loading line; it is deleted from the updater when navigation lines replace it.
   */
  var perlLine: LoadingPerl? = null
  /**
   * While true, update() leaves views and state unchanged.
   */
  var isLocked: Boolean = false

  // 1: nothing shown yet, 2: loading line shown, 3: navigation lines (or nothing) shown
  var state: Int = 1

  val navigator: ViewNavigation
  val activity: ComponentActivity
  init {
  this.activity = fragmentActivity
    this.navigator = navigator
  }


  	/**
  	 * Fills the list through update() and returns that same list; group is not used.
  	 */
  	override fun createViews(group: ViewGroup?): List<View> {
		update();
		return views;
	}

  override fun newViewList(): ArrayList<View>? {
    return ArrayList<View>()
  }

  override fun update() {

      if (views == null) {
        views = ArrayList<View>()
      }

      val context: Context = this.context
      val section = this.section
      val navigation = section.getNavigation()

      // Skips work when locked, and in state 3 unless navigation is loaded and the view count
      // differs from the element count. For example, 4 elements with 4 views are skipped, while 4
      // elements with 0 views are rebuilt.
      if (!isLocked && !(state == 3 && (!navigation.isLoaded() || !(views.size != navigation.elements.size)))) {
        if (navigation.isLoaded() && !navigation.elements.isEmpty()) {
          // Removes the loading line's perl so it is no longer drawn between the section perl and
          // the new ones.
          if (perlLine != null) {
            perlUpdater.deletePerl(perlLine!!)
          }
          views.clear()

          val viewList: MutableList<View> = views
          // Chaining starts at the section's own perl, so each new perl follows the previous one
          // both in updater order and in connection.
          var previousPerl: Perl = perl
          val lineResourceProvider = StyledLineResourceProvider.forDetails(context, section)

          for (i in 0 until navigation.elements.size) {

            val navLineView = IVNavigationLineView(context, null)
            val newPerl = NavigationPerl(section, lineResourceProvider)
            navLineView.linePainter.attach(newPerl, this.lifecycleOwner)
            navLineView.setShowBottomDivider(true)
            ViewUtils.setClickableViewBackground(navLineView)
            navLineView.setOnClickListener(NavigationLineClickListener(i))
            navLineView.setNavigationElement(
              navigation.elements[i],
              "NavigationElement",
              "NavigationElementIcon"
            )

            viewList.add(navLineView)
            perlUpdater.insertPerlAfter(newPerl, previousPerl)
            previousPerl.connectTo(newPerl)
            previousPerl = newPerl
          }

          state = 3
          return
        }


          // When navigation is unloaded or empty, the first call shows a loading line and any
          // later call drops the views and settles in state 3.
          if (state == 1) {
            val loadingView = LoadingLineView(context)
            loadingView.minimumHeight =
              context.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)

            views.clear()
            views.add(loadingView)

            // The loading perl uses change styling but takes the section's background colours and
            // line style.
            perlLine = LoadingPerl(true, StyledLineResourceProvider.forChange(activity))
            loadingView.linePainter.attach(perlLine!!, activity)

            val lineBackgroundColor = StyledLineResourceProvider.forDetails(
              context,
              section
            ).lineBackgroundColor
            perlLine!!.backgroundColor.value = lineBackgroundColor
            perlLine!!.upperBackgroundColor.value = lineBackgroundColor
            perlLine!!.lowerBackgroundColor.value = lineBackgroundColor

            val lineStyle = section.getStyle().lineStyle
            perlLine!!.upperLineStyle.value = lineStyle
            perlLine!!.lowerLineStyle.value = lineStyle
            perlUpdater.insertPerlAfter(perlLine!!, perl)

            state = 2


          } else {
            // Example: an unloaded first call gives state 2, and a second unloaded call gives
            // state 3. A later loaded call with 3 elements then rebuilds, because 0 views differ
            // from 3.
            views.clear()
            state = 3

          }
        }
      }


  /**
   * Opens the map for one navigation element and does nothing when no points exist for its index.
   */
  inner class NavigationLineClickListener public constructor(val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
      val sectionPoints = GeoUtils.getNavigationSectionPoints(section, this.index)
      if (sectionPoints != null) {
        val mapScreen: Fragment = MapScreen.createDefault()
        val actions = ArrayList<MapBehaviour>()
        actions.add(MapBehaviour.ShowConnectionAction(connection, false))
        // The directions flyout is added only when this config flag is set; it is off by default.
        if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
          actions.add(MapBehaviour.ShowDirectionsFlyoutAction(connection, section, false))
        }
        // The map screen is pushed first, and its behaviours are written into its argument bundle
        // afterwards.
        navigator.push(mapScreen, 7)
        val startPoint = GeoUtils.getStartPoint(section, this.index)
        actions.add(
          MapBehaviour.ZoomAction(
            ZoomPositionBuilder()
              .setIsAnimated(false)
              .setBoundsValue(sectionPoints)
          )
        )
        if (startPoint != null) {
          actions.add(MapBehaviour.FootwalkSectionAction(startPoint))
        }
        MapScreen.putMapBehaviours(
            mapScreen.requireArguments(),
            ViewModelExtensions.activityViewModel(activity),
            actions
          )
      }
    }
  }
}
