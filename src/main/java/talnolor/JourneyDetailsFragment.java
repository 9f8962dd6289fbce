/*
 * Shows a journey's stop sequence in a RecyclerView inside a JourneyDetailsScreen parent and
 * shares a DetailsViewModel with that parent. onCreate reads an optional JSON stop and a refresh
 * flag from the arguments. onCreateView inflates the layout, builds the adapter and observes the
 * view model's journey, events and progress. setupAdapter rebuilds one StopItem and one perl state
 * per shown stop. refreshViews and updateViewState push offline, loading, quick-action and push
 * state into the adapter. The perl timer runs only between onResume and onPause.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;
import de.talnolor.utils.MemoryLeakFragmentCounter;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.livedata.EventKt;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;

public class JourneyDetailsFragment extends TalnolorView {
    public static final int REQUEST_NONE = 0;
    public ViewGroup container;
    public JourneyDirectionView directionView;
    /**
     * Stays null until it is assigned. getStopSequence and setupAdapter treat null as nothing to
     * show.
     */
    public de.talnolor.data.Journey journey;
    /**
     * Target stop for scrollToStop. onCreate fills it from the arguments only if it is still null.
     */
    public de.talnolor.data.Stop stop;
    public StopSequenceHeaderView header;
    public QuickActionsHelper quickActions;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Handed to the adapter as its header adapter, with endAdapter as its footer, in setupAdapter.
     */
    public ViewListAdapter startAdapter;
    public ViewListAdapter endAdapter;
    public View setPushText;
    public RecyclerView recyclerView;
    public JourneyDetailsAdapter adapter;
    /**
     * Swipe refresh needs both this flag and the realtime-refresh setting.
     */
    public boolean refreshAllowed = false;
    /**
     * When true, the push text and quick actions are hidden and no loading state is shown.
     */
    public boolean isOffline;
    public ViewListAdapter messageAdapter;
    public DetailsViewModel viewModel;

    /**
     * Passes -1, so this listener always goes through boarding-stop selection.
     */
    public final class BoardingClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            JourneyDetailsFragment.this.navigateToAboScreen(-1);
        }
    }

    /**
     * Sets the parent screen's isMapShown to TRUE. It does nothing when the parent is another
     * type.
     */
    public final class MapToggleClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (getParentFragment() instanceof JourneyDetailsScreen) {
                ((JourneyDetailsScreen) getParentFragment()).obtainHolder().screen.isMapShown.setValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Visibility rules for the quick action bar, read from RequestOptionsConfig.
     */
    public final class QuickActionsHelper extends QuickactionView.ActionConfig {
        public final RequestOptionsConfig config = RequestOptionsConfig.instance;

        @Override
        public final boolean isPushActionVisible() {
            // Requires feature 4 plus push mode 1 or 2, the same test that updateSetPushVisibility
            // uses.
            if (!this.config.hasFeature(4) || (!this.config.hasPushMode(2) && !this.config.hasPushMode(1))) {
                return false;
            }
            // The journey must also be online, have a loaded sequence and report isSubscribed() as
            // true.
            return !isOffline && getStopSequence() != null && journey.isSubscribed();
        }

        @Override
        public final boolean isMapActionVisible() {
            // Visible only when USE_MAPS is true and JOURNEY_DETAILS_MAP_COMMAND is false. Both
            // keys default to true, so with neither set the action is hidden.
            if (!this.config.getBoolean("USE_MAPS", true) || this.config.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true)) {
                return false;
            }
            return true;
        }
    }

    public JourneyDetailsFragment() {
        // Every instance is registered with MemoryLeakFragmentCounter as it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    public final de.talnolor.data.StopSequence getStopSequence() {
        de.talnolor.data.Journey currentJourney = this.journey;
        // Null whenever no journey is set.
        return currentJourney != null ? currentJourney.getStops() : null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A stop that was already set before onCreate takes priority over the argument.
            if (arguments.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP") != null && this.stop == null) {
                String encodedStop = arguments.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP");
                de.talnolor.data.Stop decodedStop;
                if (encodedStop != null) {
                    kotlinx.serialization.KSerializer<de.talnolor.data.Stop> serializer = de.talnolor.data.Stop.Companion.serializer();
                    // Decoded through the Stop serializer with the lenient JSON settings.
                    // Malformed JSON throws here.
                    decodedStop = TalnolorJson.INSTANCE.getLenientJson().decodeFromString(serializer, encodedStop);
                } else {
                    decodedStop = null;
                }
                this.stop = decodedStop;
            }
            // A missing key reads as false, which keeps swipe refresh disabled.
            this.refreshAllowed = arguments.getBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED");
        }
        // Scoped to the parent fragment, so parent and child share one DetailsViewModel.
        // requireParentFragment throws when there is no parent.
        this.viewModel = new ViewModelProvider(requireParentFragment()).get(DetailsViewModel.class);
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource, the default behavior is used.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // When the transition ends, the parent screen refreshes its menu and sets fragmentShown to
        // false.
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (getParentFragment() instanceof JourneyDetailsScreen) {
                    JourneyDetailsScreen.Holder holder = ((JourneyDetailsScreen) getParentFragment()).obtainHolder();
                    holder.screen.updateMenu();
                    ((JourneyDetailsScreen) getParentFragment()).obtainHolder().screen.fragmentShown = false;
                }
            }
        });
        // The loaded animation is wrapped in a set whose children share its interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(loadAnimation);
        return animationSet;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.container = (ViewGroup) layoutInflater.inflate(R.layout.haf_screen_journey_details_container, viewGroup, false);
        RecyclerView journeyList = (RecyclerView) this.container.findViewById(R.id.rv_journey_details);
        this.recyclerView = journeyList;
        // Lets RecyclerView skip resizing itself when only the adapter's contents change.
        journeyList.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.container.findViewById(R.id.swipe_refresh);
        this.swipeRefresh = refreshLayout;
        // If the layout has no swipe_refresh view, refresh is never wired up.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new JourneyRefreshListener(this));
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this.swipeRefresh);
            // Enabled only when realtime refresh is configured and the arguments allowed it.
            this.swipeRefresh.setEnabled(RequestOptionsConfig.instance.isRealtimeRefreshEnabled() && this.refreshAllowed);
        }
        // Searched from the root view, so the view can be found outside this fragment's container.
        this.directionView = (JourneyDirectionView) this.container.getRootView().findViewById(R.id.journey_details_head);
        View findViewById = this.container.findViewById(R.id.text_journey_set_push);
        this.setPushText = findViewById;
        if (findViewById != null) {
            updateSetPushVisibility(findViewById);
        }
        this.header = (StopSequenceHeaderView) this.container.findViewById(R.id.connection_overview_summary_header);
        setupAdapter();
        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // rather than the fragment.
        this.viewModel.journey.observe(getViewLifecycleOwner(), new JourneyObserver(0, this));
        EventKt.observeEvent(this.viewModel.events, getViewLifecycleOwner(), new JourneyEventObserver(0, this));
        this.viewModel.progress.observe(getViewLifecycleOwner(), new FragmentStateObserver(1, this));
        return this.container;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The adapter field outlives the view and setupAdapter reuses it, so it is detached from
        // the old RecyclerView here.
        this.recyclerView.setAdapter(null);
    }

    @Override
    public final void onPause() {
        // The perl timer stops before pausing. onResume restarts it only after refreshViews has
        // run.
        this.adapter.perlUpdater.unsetTimer();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshViews();
        this.adapter.perlUpdater.setTimer();
    }

    public final void scrollToStop() {
        de.talnolor.data.Stop targetStop = this.stop;
        int stopIndex = -1;
        // Finds the first adapter item whose stop location equals the target's. The index stays -1
        // when there is no target or no match.
        if (targetStop != null) {
            int position = 0;
            while (true) {
                if (position >= this.adapter.items.size()) {
                    position = -1;
                    break;
                } else if (this.adapter.items.get(position).stop.getLocation().equals(this.stop.getLocation())) {
                    break;
                } else {
                    position++;
                }
            }
            stopIndex = position;
        }
        if (stopIndex < 0) {
            return;
        }
        // Scrolls now if the list is empty or already has children. Only a filled adapter with no
        // laid-out children waits.
        if (this.adapter.items.size() <= 0 || this.recyclerView.getChildCount() != 0) {
            // getItemOffset(6) converts the item index into an adapter position. Example: with an
            // offset of 2, stop index 3 scrolls to position 5.
            this.recyclerView.scrollToPosition(this.adapter.getItemOffset(6) + stopIndex);
        } else {
            // The list has no children yet; retry once the first layout pass is done.
            this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Removed first so this retry runs once. scrollToStop adds a new listener if
                    // the children are still missing.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scrollToStop();
                }
            });
        }
    }

    public final void updateSetPushVisibility(View view) {
        MainConfig config = RequestOptionsConfig.instance;
        boolean pushAvailable = false;
        if (config.hasFeature(4) && (config.hasPushMode(2) || config.hasPushMode(1))) {
            pushAvailable = true;
        }
        // The short-circuit order matters: a non-null getStopSequence() guarantees journey is
        // non-null before isSubscribed is called.
        if (!pushAvailable || this.isOffline || getStopSequence() == null || !this.journey.isSubscribed()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-negative endSelection subscribes directly, passed to JourneyPushAboFactory as its last argument.
     */
    public final void navigateToAboScreen(int endSelection) {
        Fragment fragment;
        if (endSelection >= 0) {
            // Builds the subscription from the current journey and opens PushSubscribeScreen with
            // it directly.
            JourneyPushAbo abo = JourneyPushAboFactory.create(requireContext(), this.journey, 0, endSelection);
            fragment = PushSubscribeScreen.create(requireActivity(), abo, true);
        } else {
            // A negative selection lets the user pick the boarding stop first.
            FragmentActivity activity = requireActivity();
            de.talnolor.data.Journey currentJourney = this.journey;
            fragment = new AboBoardingSelectionScreen();
            Bundle bundle = new Bundle();
            // The negative value is passed on unchanged to the selection screen.
            bundle.putInt("AboBoardingSelectionScreen.endSelection", endSelection);
            JourneyBundleUtils.putJourney(bundle, activity, "AboBoardingSelectionScreen.journey", currentJourney);
            fragment.setArguments(bundle);
        }
        // Both branches push their screen the same way.
        NavigationHelper.from(this).pushScreen(fragment, 7);
    }

    public final void setupAdapter() {
        JourneyDetailsAdapter existingAdapter = this.adapter;
        // Only the first call creates the adapter. Later calls keep the same instance and just
        // swap its header and footer.
        if (existingAdapter == null) {
            this.adapter = new JourneyDetailsAdapter(getActivity(), this.startAdapter, this.endAdapter);
        } else {
            existingAdapter.headerAdapter = this.startAdapter;
            existingAdapter.footerAdapter = this.endAdapter;
        }
        // Without a journey, the adapter is not attached to the list at all.
        if (this.journey == null) {
            return;
        }
        this.adapter.lineResources = new de.talnolor.utils.ProductResourceProvider(requireContext(), this.journey);
        if (getStopSequence() != null) {
            JourneyDetailsAdapter detailsAdapter = this.adapter;
            de.talnolor.data.StopSequence stopSequence = getStopSequence();
            LifecycleOwner owner = getViewLifecycleOwner();
            detailsAdapter.lifecycleOwner = owner;
            // The rebuild starts from scratch: every old perl state is released by
            // PerlStateReleaser before the list is cleared.
            detailsAdapter.items.clear();
            detailsAdapter.perlStates.forEach(new PerlStateReleaser());
            detailsAdapter.perlStates.clear();
            PerlUpdater perlUpdater = detailsAdapter.perlUpdater;
            // The updater gets the new sequence before any perl is added.
            perlUpdater.setStopSequence(stopSequence);
            int size = stopSequence.size();
            Context adapterContext = detailsAdapter.context;
            StopFormatter timeFormatter = new StopFormatter(adapterContext);
            // Example with three stops: stop 0 has no previous, stop 2 has no next, and only stop
            // 1 is intermediate.
            for (int i = 0; i < size; i++) {
                boolean hidden = false;
                boolean isFirst = i == 0;
                boolean isLast = i == size - 1;
                de.talnolor.data.Stop currentStop = stopSequence.get(i);
                // A hidden stop gets neither an item nor a perl, so both lists skip it and their
                // indexes stay aligned.
                if (MainConfig.instance.hideStopsWithoutTimes() && currentStop.getDepartureTime() == null && currentStop.getArrivalTime() == null) {
                    hidden = true;
                }
                if (!hidden) {
                    MessageRepository repository = MessageRepository.getInstance(adapterContext);
                    ViewListAdapter locationMessages = new ViewListAdapter(adapterContext, repository.getMessage("JourneyDetailsLocation"), currentStop, false);
                    StopInfoAdapter locationInfo = new StopInfoAdapter(adapterContext, repository.getMessage("JourneyDetailsLocationInfo"), currentStop);
                    Context context = detailsAdapter.context;
                    boolean hasPrevious = !isFirst;
                    boolean hasNext = !isLast;
                    boolean isIntermediate = !isFirst && !isLast;
                    detailsAdapter.items.add(new StopItem(context, currentStop, detailsAdapter.lineResources, hasPrevious, hasNext, isIntermediate, false, locationMessages, null, locationInfo, null));
                    StopPerlViewModel.StopListPerlState perlState = new StopPerlViewModel.StopListPerlState(stopSequence, currentStop, timeFormatter);
                    // perlIndex equals the index of the StopItem added above, because items and
                    // perlStates grow together.
                    int perlIndex = detailsAdapter.perlStates.size();
                    detailsAdapter.perlStates.add(perlState);
                    perlUpdater.addPerl(detailsAdapter.perlStates.get(perlIndex), 0, perlIndex);
                }
            }
        }
        // Also reached when the stop sequence is still null, which leaves the adapter with no stop
        // items.
        this.recyclerView.setAdapter(this.adapter);
        JourneyDetailsAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.pushClickListener = new BoardingClickListener();
            currentAdapter.mapClickListener = new MapToggleClickListener();
            // The cast requires the parent to be a JourneyDetailsScreen; any other parent throws
            // ClassCastException.
            currentAdapter.loadCallback = ((JourneyDetailsScreen) requireParentFragment()).createLoadCallback();
            this.adapter.itemListener = new JourneyItemListener(this);
        }
        View view = this.setPushText;
        if (view != null) {
            // The separate push text also opens boarding-stop selection.
            view.setOnClickListener(new BoardingClickListener());
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void refreshViews() {
        // updateViewState runs even when the fragment is hidden. The header, scroll and notify
        // steps below run only when it is visible.
        updateViewState();
        if (isVisible()) {
            if (this.journey != null) {
                StopSequenceHeaderView stopSequenceHeaderView = this.header;
                if (stopSequenceHeaderView != null) {
                    stopSequenceHeaderView.setData(getStopSequence());
                }
            }
            // Scrolling to the target stop is on unless the config switches it off.
            if (RequestOptionsConfig.instance.getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true)) {
                scrollToStop();
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void updateViewState() {
        // Without realtime refresh, the adapter only receives the offline flag. With it, a
        // FragmentTask is posted to the swipe-refresh view and runs on a later main-thread pass.
        if (!RequestOptionsConfig.instance.isRealtimeRefreshEnabled() || !this.refreshAllowed) {
            JourneyDetailsAdapter detailsAdapter = this.adapter;
            if (detailsAdapter != null) {
                detailsAdapter.offline = this.isOffline;
            }
        } else {
            View view = this.swipeRefresh;
            if (view != null) {
                view.post(new FragmentTask(1, this));
            }
        }
        JourneyDirectionView journeyDirectionView = this.directionView;
        if (journeyDirectionView != null) {
            journeyDirectionView.setMessageAdapter(this.messageAdapter);
        }
        JourneyDetailsAdapter detailsAdapter = this.adapter;
        if (detailsAdapter != null) {
            // The loading row appears while online with no sequence loaded. Quick actions need the
            // opposite: a loaded sequence.
            detailsAdapter.showLoading = !this.isOffline && getStopSequence() == null;
            // The helper is created once and then reused on every call.
            if (this.quickActions == null) {
                this.quickActions = new QuickActionsHelper();
            }
            detailsAdapter.quickactionConfig = this.quickActions;
            detailsAdapter.showQuickActions = !this.isOffline && getStopSequence() != null;
        }
        View pushView = this.setPushText;
        if (pushView != null) {
            updateSetPushVisibility(pushView);
        }
        if (getParentFragment() instanceof JourneyDetailsScreen) {
            JourneyDetailsScreen.Holder holder = ((JourneyDetailsScreen) getParentFragment()).obtainHolder();
            holder.screen.updateMenu();
        }
        // The whole list is notified because several adapter flags may have changed above.
        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
