package de.talnolor.maps.data;

import android.content.Context;

import java.util.List;

import de.talnolor.maps.pojo.MapMode;
import talnolor.BoundingBox;
import haf.LiveMapConfig;
import haf.MobilityMapConfiguration;
import haf.NetworkLayer;
import haf.Reachability;
import haf.WalkCircleConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import talnolor.ServiceAreaLoader;

/**
 * One map setup of the app (by its key in the map config files): its base maps and what the map
 * offers.
 */
public interface MapConfiguration {

    String getName();

    String getKey();

    String getPersistenceVersionCode();

    boolean isCompatibleVersion(String persistenceVersionCode);

    Reachability getReachability();

    MapMode getDefaultMapMode(String requestedId);

    List<MapMode> getMapModes();

    boolean isRotationEnabled();

    boolean isTiltEnabled();

    boolean isTripSearchEnabled();

    boolean getShowFavorites();

    boolean getShowTakeMeThere();

    WalkCircleConfig getWalkCircles();

    BoundingBox getBoundingBox();

    BoundingBox getBoundingBoxMax();

    MobilityMapConfiguration getMobilityMapConfiguration();

    LiveMapConfig getLiveMapConfiguration();

    NetworkLayer getNetworkLayer();

    boolean isShowBoundingBoxEnabled();

    boolean isShowListFlyoutEnabled();

    boolean isLocationSearchEnabled();

    boolean isBookTaxiEnabled();

    boolean isExternalProductFilterEnabled();

    boolean isSettingsScreenEnabled();

    boolean isInitialZoomCurrentPositionEnabled();

    boolean isCurrentPositionEnabled();

    boolean isLongClickEnabled();

    boolean isQuickWalkButtonEnabled();

    boolean isQrCodeEnabled();

    boolean isMaterialSwitcherEnabled();

    boolean getSaveSettingsPersistent();

    default boolean isZoomButtonsEnabled() {
        return false;
    }

    default boolean isCompassEnabled() {
        return isRotationEnabled();
    }

    /**
     * The map setup of the given key (the app's cached one); blocks while it is read, so call it
     * off the main thread.
     */
    static MapConfiguration forName(Context context, String name) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ServiceAreaLoader.getConfiguration(context, name, continuation));
    }
}
