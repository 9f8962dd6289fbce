/*
 * Bottom sheet with the map's layer toggles. The constructor inflates the layout and attaches
 * listeners to each optional button. Checked-change listeners write the new state into the
 * screen's view models and notify them; the live map and network buttons also get click listeners
 * that send a tracking event. onAttachedToWindow shows or hides each button group from the
 * screen's configuration and copies the current state into the buttons. mapScreen must therefore
 * be assigned before the view is attached.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.shared.map.layers.MapConfiguration;
import app.shared.map.layers.MapLayerSettings;
import app.shared.map.layers.MapLayerViewModel;
import app.shared.map.livemap.LiveMapViewModel;
import app.shared.storage.PreferencesSettingsStore;
import app.shared.storage.SettingsStore;
import app.shared.utils.ResourceUtils;
import app.shared.utils.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.jni.HLibKernelStationBoard;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.MultiStateToggleButton;

/**
 * Bottom sheet managing the layer buttons of the map screen.
 */
public class MapMaterialBottomSheet extends FrameLayout {

    public MultiStateToggleButton materialToggle;
    public CompoundButton liveMapButton;
    public CompoundButton networkButton;
    public CompoundButton walkCirclesButton;

    /**
     * Read without a null check on attach and in every checked-change listener, so it must be set
     * before either runs.
     */
    public BasicMapScreen mapScreen;
    public OnClickListener closeClickListener;

    public MapMaterialBottomSheet(Context context) {
        super(context);

        inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);
        materialToggle = (MultiStateToggleButton) findViewById(de.talnolor.common.R.id.button_map_material);

        liveMapButton = (CompoundButton) findViewById(de.talnolor.common.R.id.button_map_live_map);
        // findViewById returns null when the layout lacks the id. The button then gets no
        // listeners and is skipped on attach.
        if (liveMapButton != null) {
            liveMapButton.setOnCheckedChangeListener(new LiveMapCheckListener());
            // The live map button gets two listeners: the checked-change listener updates the
            // state, and the click listener only sends a tracking event.
            liveMapButton.setOnClickListener(new LayerClickListener(liveMapButton, "livemap"));
        }

        networkButton = (CompoundButton) findViewById(de.talnolor.common.R.id.button_map_network);
        if (networkButton != null) {
            networkButton.setOnCheckedChangeListener(new NetworkCheckListener());
            networkButton.setOnClickListener(new LayerClickListener(networkButton, "routemap"));
        }

        walkCirclesButton = (CompoundButton) findViewById(de.talnolor.common.R.id.button_map_walk_circles);
        if (walkCirclesButton != null) {
            // Walk circles get no tracking click listener, unlike the other two layers.
            walkCirclesButton.setOnCheckedChangeListener(new WalkCircleCheckListener());

        }
        // The lambda reads closeClickListener at click time, so the setter may be called after
        // construction; while it is null, clicks do nothing.
        ViewUtils.setOnClickListener(findViewById(de.talnolor.common.R.id.image_map_flyout_close), v -> {
            if (closeClickListener != null) {
                closeClickListener.onClick(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BasicMapScreen screen = mapScreen;
        // May be null; every use below is guarded, and a null value hides the network and
        // walk-circle groups.
        MapConfiguration mapViewModel = screen.mapConfig;

        if (liveMapButton != null) {
            boolean liveMapEnabled = screen.isLiveMapAvailable();
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_live_map), liveMapEnabled);
            if (liveMapEnabled) {
                // If the value differs from the button's state, setChecked fires
                // LiveMapCheckListener. That listener writes the same value back, refreshes the
                // live map and persists the preference.
                liveMapButton.setChecked(screen.liveMapViewModel.enabled);
            }
        }

        if (networkButton != null) {
            // The network group is shown only when a configuration with a network layer exists.
            boolean routeMapEnabled = mapViewModel != null && mapViewModel.getNetworkLayer() != null;
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_network), routeMapEnabled);
            if (routeMapEnabled) {
                networkButton.setChecked(screen.liveMapViewModel.layerSettings.networkEnabled);
            }
        }

        if (walkCirclesButton != null) {
            ImageView imageView = (ImageView) findViewById(de.talnolor.common.R.id.group_map_walk_circles_image);
            // The icon is looked up by resource name, with 0 as the fallback id.
            if (imageView != null && mapViewModel != null && mapViewModel.getWalkCircleSettings() != null) {
                imageView.setImageResource(
                        ResourceUtils.getResourceId(getContext(), mapViewModel.getWalkCircleSettings().getIconResName(), 0));
            }
            // Also requires the configuration to ask for the toggle button itself, not only for
            // walk-circle settings.
            boolean walkCirclesEnabled = mapViewModel != null
                    && mapViewModel.getWalkCircleSettings() != null
                    && mapViewModel.getWalkCircleSettings().getShowToggleButton();
            ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.group_map_walk_circles), walkCirclesEnabled);
            if (walkCirclesEnabled) {
                walkCirclesButton.setChecked(screen.layerViewModel.walkCirclesVisible);
            }
        }
    }

    /**
     * Sets a click listener which is called when the user clicks on the close button
     * @param onCloseClickListener Listener which is called when the user clicks on the close button.
     */
    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        closeClickListener = onCloseClickListener;
    }

    public static class LayerClickListener implements View.OnClickListener {

        public Checkable button;
        public String layerName;

        public LayerClickListener(final Checkable button, final String layerName) {
            this.layerName = layerName;
            this.button = button;
        }

        @Override
        public void onClick(final View v) {
            // A CompoundButton toggles before its click listener runs, so checked here means the
            // user has just added the layer.
            Webbug.trackEvent(button.isChecked() ? "mobilitymap-layer-added" : "mobilitymap-layer-removed",
                    new Webbug.Parameter("type", layerName));
        }
    }

    public class WalkCircleCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MapLayerViewModel viewModel = mapScreen.layerViewModel;
            viewModel.walkCirclesVisible = isChecked;
            // The view model is updated first, then the WALK_CIRCLE update is posted so observers
            // read the new value.
            viewModel.layerUpdates.post(new MapLayerViewModel.LayerUpdate(viewModel, "WALK_CIRCLE"));
        }
    }

    public class NetworkCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MapLayerSettings onlineNetworkMap = mapScreen.liveMapViewModel.layerSettings;
            onlineNetworkMap.networkEnabled = isChecked;
            // The field is written before notifyChanged, so listeners see the new state.
            onlineNetworkMap.notifyChanged();
        }
    }

    public class LiveMapCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
            BasicMapScreen screen = mapScreen;

            LiveMapViewModel liveMapViewModel = screen.liveMapViewModel;
            liveMapViewModel.enabled = isChecked;
            // Refresh runs only while the host is active; the enabled flag is stored either way.
            if (liveMapViewModel.host.active) {
                liveMapViewModel.refresh();
            }
            screen.onLiveMapChanged();

            // Set preference value concerning user changes
            LiveMapViewModel viewModel = screen.liveMapViewModel;
            final boolean serverSupportsLiveMapPref = viewModel.host.mapConfig.supportsLiveMapPreference();
            // The choice is persisted only when the map configuration supports a live map
            // preference.
            if (serverSupportsLiveMapPref) {
                MapLayerSettings layerSettings = viewModel.layerSettings;
                try {
                    SettingsStore store = HLibKernelStationBoard.getSettingsStore(layerSettings.context,
                            "livemapsettings_" + layerSettings.name);
                    // Stored under "livemapenabled" in the "livemapsettings_" + layer name store,
                    // as the string "true" or "false".
                    String value = "" + isChecked;
                    ((PreferencesSettingsStore) store).preferences.edit().putString("livemapenabled", value).apply();
                } catch (Exception e) {
                    // the preference is optional
                }
            }
        }
    }
}
