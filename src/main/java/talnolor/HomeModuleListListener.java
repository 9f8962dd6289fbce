/*
 * Observes the list of home modules for the home screen and rebuilds its module views. Each
 * emission first sets the screen title to the planner title when any module has type 6, else the
 * home title. If the list differs from the controller's current modules, one view is built per
 * module according to its type index, given an accessibility delegate and stored in the controller
 * in place of the old views; fragment-bound views are then attached when the screen is added, and
 * modules are resumed when it is resumed.
 */
package talnolor;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.home.view.FragmentBoundModule;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleConnectionRequestView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleEosTicketsView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.ui.history.listener.HistoryItemListener;
import de.talnolor.utils.Text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeModuleListListener implements Observer {
    /**
     * Screen whose title is set and whose HomeModuleController holds the module list and the views
     * this observer replaces.
     */
    public final HomeScreen fragment;

    public HomeModuleListListener(HomeScreen screen) {
        this.fragment = screen;
    }

    @Override
    public final void onChanged(Object value) {
        // Unchecked cast. A null value fails at iterator(), and a non-HomeModule element
        // fails at its cast below.
        List<HomeModule> list = (List) value;
        HomeScreen screen = this.fragment;
        // getClass() here only forces a NullPointerException if the screen reference is null,
        // before any work is done.
        screen.getClass();
        Iterator iterator = list.iterator();
        boolean isPlanner = false;
        // Stops at the first module of type 6; an empty list leaves isPlanner false, so the home
        // title is used. Types are compared raw here, not through HomeModuleTypes.ordinal as in
        // the switch below.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (6 == ((HomeModule) iterator.next()).type) {
                isPlanner = true;
                break;
            }
        }
        screen.setTitle(screen.getString(isPlanner ? R.string.haf_nav_title_planner : R.string.haf_nav_title_home));
        HomeModuleController controller = screen.moduleController;
        // Same null guard, for the controller.
        controller.getClass();
        ArrayList arrayList = new ArrayList();
        // Compared with List.equals, so an equal list emitted again leaves the current views
        // untouched and only the title above is refreshed. Example: emitting [A, B] twice builds
        // views once. Whether two lists match depends on HomeModule.equals.
        if (!list.equals(controller.modules)) {
            Iterator moduleIterator = list.iterator();
            while (moduleIterator.hasNext()) {
                HomeModule module = (HomeModule) moduleIterator.next();
                // Maps the module's raw type to the switch index; an index with no case below adds
                // no view for that module, so the view list can be shorter than the module list.
                int typeIndex = HomeModuleTypes.ordinal(module.type);
                FragmentActivity activity = controller.activity;
                ViewNavigation screenNavigator = controller.screenNavigator;
                HomeScreen hostScreen = controller.screen;
                Text caption = module.caption;
                String trackingName = module.trackingName;
                switch (typeIndex) {
                    // The navigation, fragment and activity FragmentManager are set before the
                    // HistoryItemListener is built, since it is created from the view's fragment
                    // field; the item listener is wired only when takeMeList exists.
                    case 0:
                        HomeModuleTakeMeView homeModuleTakeMeView = new HomeModuleTakeMeView(activity);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        homeModuleTakeMeView.screenNavigator = screenNavigator;
                        homeModuleTakeMeView.fragment = hostScreen;
                        homeModuleTakeMeView.fragmentManager = supportFragmentManager;
                        if (homeModuleTakeMeView.takeMeList != null) {
                            HistoryItemListener historyListener = new HistoryItemListener(homeModuleTakeMeView.getContext(), screenNavigator, homeModuleTakeMeView.fragment, supportFragmentManager, 2);
                            homeModuleTakeMeView.takeMeList.setListener(new TakeMeItemListener(homeModuleTakeMeView, historyListener), new ActivityProvider(activity), "homemodule");
                        }
                        homeModuleTakeMeView.setCaption(caption.get(activity));
                        homeModuleTakeMeView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleTakeMeView);
                        break;
                    case 1:
                        // The map is added as a child fragment of the host screen into
                        // mapContainer, with a MapFragmentCallback wrapping this view.
                        HomeModuleMapView homeModuleMapView = new HomeModuleMapView(activity);
                        homeModuleMapView.activity = activity;
                        homeModuleMapView.screenNavigator = screenNavigator;
                        FragmentManager childFragmentManager = hostScreen.getChildFragmentManager();
                        MapFragmentCallback mapCallback = new MapFragmentCallback(homeModuleMapView);
                        de.talnolor.home.view.FragmentBoundModule.addChildFragment(homeModuleMapView.mapContainer, hostScreen, childFragmentManager, mapCallback);
                        homeModuleMapView.setCaption(caption.get(activity));
                        homeModuleMapView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleMapView);
                        break;
                    case 2:
                        HomeModuleCustomerLinkView homeModuleCustomerLinkView = new HomeModuleCustomerLinkView(activity);
                        homeModuleCustomerLinkView.setCaption(caption.get(activity));
                        homeModuleCustomerLinkView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleCustomerLinkView);
                        break;
                    case 3:
                        // The host screen is given to this view as its request profile.
                        HomeModuleNearbyDeparturesView homeModuleNearbyDeparturesView = new HomeModuleNearbyDeparturesView(activity);
                        homeModuleNearbyDeparturesView.requestProfile = hostScreen;
                        homeModuleNearbyDeparturesView.setCaption(caption.get(activity));
                        homeModuleNearbyDeparturesView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleNearbyDeparturesView);
                        break;
                    case 4:
                        // The adapter is built from the view's own connectionList and then
                        // installed as the module adapter.
                        HomeModuleFavoriteConnectionsView homeModuleFavoriteConnectionsView = new HomeModuleFavoriteConnectionsView(activity);
                        homeModuleFavoriteConnectionsView.adapter = new FavoriteConnectionsAdapter(hostScreen, homeModuleFavoriteConnectionsView.connectionList);
                        homeModuleFavoriteConnectionsView.setModuleAdapter(homeModuleFavoriteConnectionsView.adapter);
                        homeModuleFavoriteConnectionsView.setCaption(caption.get(activity));
                        homeModuleFavoriteConnectionsView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleFavoriteConnectionsView);
                        break;
                    case 5:
                        HomeModuleConnectionRequestView homeModuleConnectionRequestView = new HomeModuleConnectionRequestView(activity);
                        homeModuleConnectionRequestView.setCaption(caption.get(activity));
                        homeModuleConnectionRequestView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleConnectionRequestView);
                        break;
                    case 6:
                        HomeModulePlannedConnectionsView homeModulePlannedConnectionsView = new HomeModulePlannedConnectionsView(activity);
                        homeModulePlannedConnectionsView.activity = activity;
                        homeModulePlannedConnectionsView.screenNavigator = screenNavigator;
                        // The inner ConnectionAdapter is stored in the adapter field and passed to
                        // setModuleAdapter in one expression.
                        homeModulePlannedConnectionsView.setModuleAdapter(homeModulePlannedConnectionsView.adapter = homeModulePlannedConnectionsView.new ConnectionAdapter());
                        homeModulePlannedConnectionsView.setCaption(caption.get(activity));
                        homeModulePlannedConnectionsView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModulePlannedConnectionsView);
                        break;
                    case 7:
                        HomeModuleOneFieldSearchView homeModuleOneFieldSearchView = new HomeModuleOneFieldSearchView(activity);
                        // Shares the controller's searchHandler rather than creating a new one.
                        homeModuleOneFieldSearchView.searchHandler = controller.searchHandler;
                        homeModuleOneFieldSearchView.setCaption(caption.get(activity));
                        homeModuleOneFieldSearchView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleOneFieldSearchView);
                        break;
                    case 8:
                        // Gets the same navigation, fragment and activity FragmentManager as the
                        // take-me view, but no list listener.
                        HomeModuleSimpleSearchView homeModuleSimpleSearchView = new HomeModuleSimpleSearchView(activity);
                        FragmentManager searchFragmentManager = activity.getSupportFragmentManager();
                        homeModuleSimpleSearchView.screenNavigator = screenNavigator;
                        homeModuleSimpleSearchView.fragment = hostScreen;
                        homeModuleSimpleSearchView.fragmentManager = searchFragmentManager;
                        homeModuleSimpleSearchView.setCaption(caption.get(activity));
                        homeModuleSimpleSearchView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleSimpleSearchView);
                        break;
                    case 9:
                        HomeModuleTicketLinkListView homeModuleTicketLinkListView = new HomeModuleTicketLinkListView(activity);
                        homeModuleTicketLinkListView.activity = activity;
                        homeModuleTicketLinkListView.setCaption(caption.get(activity));
                        homeModuleTicketLinkListView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleTicketLinkListView);
                        break;
                    case 10:
                        HomeModuleActiveConnectionView homeModuleActiveConnectionView = new HomeModuleActiveConnectionView(activity);
                        homeModuleActiveConnectionView.setCaption(caption.get(activity));
                        homeModuleActiveConnectionView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleActiveConnectionView);
                        break;
                    case 11:
                        // Unlike most cases, the shortcuts view gets no caption; it navigates
                        // through a new MainNavigationHandler for the activity.
                        HomeModuleShortcutsView homeModuleShortcutsView = new HomeModuleShortcutsView(activity);
                        homeModuleShortcutsView.navigationHandler = new MainNavigationHandler(activity);
                        homeModuleShortcutsView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleShortcutsView);
                        break;
                    case 12:
                        HomeModuleRssTabsView homeModuleRssTabsView = new HomeModuleRssTabsView(activity);
                        // The fragment is assigned before createTabAdapter and setupTabHost are
                        // called, so both run with the host screen already set.
                        homeModuleRssTabsView.fragment = hostScreen;
                        homeModuleRssTabsView.tabAdapter = homeModuleRssTabsView.createTabAdapter();
                        homeModuleRssTabsView.setupTabHost();
                        homeModuleRssTabsView.setCaption(caption.get(activity));
                        homeModuleRssTabsView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleRssTabsView);
                        break;
                    case 13:
                        // Cases 13 to 16 take generic views from the controller by index 0 to 3;
                        // these get only a tracking name, no caption.
                        HomeModuleView firstGenericView = controller.createModuleView(0);
                        firstGenericView.setModuleTrackingName(trackingName);
                        arrayList.add(firstGenericView);
                        break;
                    case 14:
                        HomeModuleView secondGenericView = controller.createModuleView(1);
                        secondGenericView.setModuleTrackingName(trackingName);
                        arrayList.add(secondGenericView);
                        break;
                    case 15:
                        HomeModuleView thirdGenericView = controller.createModuleView(2);
                        thirdGenericView.setModuleTrackingName(trackingName);
                        arrayList.add(thirdGenericView);
                        break;
                    case 16:
                        HomeModuleView fourthGenericView = controller.createModuleView(3);
                        fourthGenericView.setModuleTrackingName(trackingName);
                        arrayList.add(fourthGenericView);
                        break;
                    case 17:
                        HomeModuleNearbyPoiView homeModuleNearbyPoiView = new HomeModuleNearbyPoiView(activity);
                        // Here the caption and tracking name are set before activity, mapHost and
                        // the item click listener are assigned.
                        homeModuleNearbyPoiView.setCaption(caption.get(activity));
                        homeModuleNearbyPoiView.setModuleTrackingName(trackingName);
                        homeModuleNearbyPoiView.activity = activity;
                        homeModuleNearbyPoiView.mapHost = screenNavigator;
                        homeModuleNearbyPoiView.itemClickListener = homeModuleNearbyPoiView.new ItemClickListener();
                        arrayList.add(homeModuleNearbyPoiView);
                        break;
                    case 18:
                        HomeModuleEosTicketsView homeModuleEosTicketsView = new HomeModuleEosTicketsView(activity);
                        homeModuleEosTicketsView.setCaption(caption.get(activity));
                        homeModuleEosTicketsView.setModuleTrackingName(trackingName);
                        arrayList.add(homeModuleEosTicketsView);
                        break;
                }
            }
            // Second lookup of the same controller.screen, used for the attach and resume steps
            // below.
            HomeScreen hostScreen = controller.screen;
            for (HomeModuleView moduleView : (ArrayList<HomeModuleView>) arrayList) {
                // Each built view's root view gets its own new HomeModuleAccessibilityDelegate.
                moduleView.getRootView().setAccessibilityDelegate(new HomeModuleAccessibilityDelegate());
            }
            // modules is replaced before the views so the next emission is compared with this
            // list; the old views are dropped and the new ones stored in build order, then the
            // controller is told its modules changed.
            controller.modules = list;
            controller.moduleViews.clear();
            controller.moduleViews.addAll(arrayList);
            controller.notifyModulesChanged();
            // Fragment-bound views are attached only while the screen is added, as attaching uses
            // its child FragmentManager and view lifecycle owner; when it is not added, this step
            // is skipped for this emission.
            if (hostScreen.isAdded()) {
                FragmentManager screenFragmentManager = hostScreen.getChildFragmentManager();
                LifecycleOwner lifecycleOwner = hostScreen.getViewLifecycleOwner();
                Iterator viewIterator = arrayList.iterator();
                while (viewIterator.hasNext()) {
                    View view = (View) viewIterator.next();
                    // Only views implementing FragmentBoundModule are attached; the others stay as
                    // built.
                    if (view instanceof FragmentBoundModule) {
                        ((FragmentBoundModule) view).attachToFragment(hostScreen, screenFragmentManager, lifecycleOwner);
                    }
                }
            }
            // Modules are resumed here only if the screen is already resumed at this point.
            if (hostScreen.isResumed()) {
                controller.resumeModules();
            }
        }
    }
}
