/*
 * Static helpers that connect app configuration, the HCI backend, a push server and the map and
 * station-table screens. HCI server settings, validation mode and checksum come from keys in
 * MainConfig properties, and other methods here use them to build HCI requests for location
 * details, network graphs, map stations, location searches, connection reconstruction and journey
 * updates; failures reach a RequestListener on the UI thread through postError. Push methods talk
 * either to the HCI PushService or to a JSON server under URL_PUSH_SERVER. Most of them first
 * check the push feature flag, then the user agreement, then whether registration is allowed, and
 * retry once after re-registering through runWithPushRetry. The map helpers compose marker bitmaps
 * and fill placeholders in tile URLs, the station-table helpers build tabbed screens and push them
 * onto a ScreenNavigation, and checked exceptions leave the methods unchecked through sneakyThrow.
 */
package de.talnolor.jni;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.base.app.AppConfig;
import app.base.app.LocationConfig;
import app.base.app.OfflineMode;
import app.base.app.PushException;
import app.base.app.RequestException;
import app.base.app.ScreenNavigation;
import app.base.app.config.UrlOverrides;
import app.base.app.navigation.ScreenRequest;
import app.base.common.CommonUtils;
import app.base.data.Connection;
import app.base.data.ConnectionOption;
import app.base.data.ConnectionSection;
import app.base.data.DateTimeValue;
import app.base.data.EmptySubscriptionResult;
import app.base.data.IconSection;
import app.base.data.IndividualSection;
import app.base.data.JourneySection;
import app.base.data.LineSubscriptionList;
import app.base.data.MapStation;
import app.base.data.PushChannel;
import app.base.data.PushSubscription;
import app.base.data.RequestContext;
import app.base.data.SubscriptionDetails;
import app.base.data.SubscriptionResult;
import app.base.data.hci.HciSubscriptionResult;
import app.base.data.hci.NetworkGraph;
import app.base.data.offline.OfflineSearch;
import app.base.data.push.JsonLineSubscriptions;
import app.base.data.push.JsonSubscription;
import app.base.data.push.JsonSubscriptionList;
import app.base.data.reminder.ReminderStore;
import app.base.data.request.ErrorCode;
import app.base.data.request.RequestListener;
import app.base.data.request.RequestParams;
import app.base.data.request.connection.ConnectionRequestParams;
import app.base.data.request.journey.JourneyRequestParams;
import app.base.data.request.location.LocationRequest;
import app.base.data.request.location.LocationResultListener;
import app.base.data.request.stationtable.StationTableRequestParams;
import app.base.hci.HciConverter;
import app.base.hci.handler.PushResultHandler;
import app.base.hci.handler.LocationResultHandler;
import app.base.hci.service.JourneyDetailsService;
import app.base.hci.service.LocationService;
import app.base.hci.service.PushService;
import app.base.hci.service.ReconstructionService;
import app.base.hci.service.TripSearchService;
import app.base.map.MapHost;
import app.base.map.MarkerAnchor;
import app.base.map.MarkerParams;
import app.base.map.anim.LayerAnimationListener;
import app.base.map.layer.MapLayer;
import app.base.map.layer.MapLayerConfig;
import app.base.map.layer.SectionLayer;
import app.base.navigation.NavigationListener;
import app.base.navigation.StopCancelListener;
import app.base.navigation.StopConfirmListener;
import app.base.navigation.StopNavigationCallback;
import app.base.notification.store.PushStore;
import app.base.platform.Platform;
import app.base.platform.PlatformInfo;
import app.base.request.AddFeedRequest;
import app.base.request.AgreementAcceptListener;
import app.base.request.AgreementDeclineListener;
import app.base.request.ChannelListRequest;
import app.base.request.DefaultConnection;
import app.base.request.GlobalPauseRequest;
import app.base.request.LocationInfoType;
import app.base.request.PushRequest;
import app.base.request.RequestConnection;
import app.base.request.ServerConfig;
import app.base.request.SnoozeRequest;
import app.base.request.SubscribeRequest;
import app.base.request.SubscriptionDetailsRequest;
import app.base.request.SubscriptionSearchRequest;
import app.base.request.hci.HciConnection;
import app.base.request.hci.HciServices;
import app.base.stationtable.StationTableScreen;
import app.base.stationtable.StationTableTab;
import app.base.stationtable.StationTableViewModel;
import app.base.stationtable.board.StationBoardFragment;
import app.base.stationtable.departure.DepartureFragment;
import app.base.stationtable.info.LocationInfoProvider;
import app.base.stationtable.info.StationInfoFragment;
import app.base.storage.KeyValueStore;
import app.base.storage.PreferencesStore;
import app.base.storage.StorageFactory;
import app.base.ui.TabItem;
import app.base.ui.planner.combined.CombinedDepartureScreen;
import app.base.util.AppUtils;
import app.base.util.GeoUtils;
import app.base.util.LocationIconFactory;
import app.base.util.LocationSearchCallback;
import app.base.util.MarkerBitmaps;
import app.base.view.NavigationHost;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGraph;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDelete;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HLibKernelStationBoard {

    /**
     * Converts the bounding box into a GeoRect whose first corner holds the minimum latitude and
     * longitude and whose second holds the maximums. A null box gives a null rectangle.
     */
    public static final GeoRect boundingBoxToGeoRect(BoundingBox bounds) {
        GeoRect boundingBox = null;
        if (bounds != null) {
            int minLat = bounds.getMinLatitude();
            int minLong = bounds.getMinLongitude();
            int maxLat = bounds.getMaxLatitude();
            int maxLong = bounds.getMaxLongitude();
            GeoPoint left = new GeoPoint(minLat, minLong);
            GeoPoint right = new GeoPoint(maxLat, maxLong);
            boundingBox = new GeoRect(left, right);
        }
        return boundingBox;
    }

    /**
     * Gets an extension to the HCI definition, or null if there is none.
     */
    public static String getHciExtension() {
        // hasHciExtension only tests whether the key exists, so a missing key returns null without
        // a lookup, and a present key returns whatever string is stored under it.
        if (!hasHciExtension()) {
            return null;
        } else {
            return MainConfig.instance.properties.getString("HCI_EXT", null);
        }
    }

    /**
     * Gets the HCI server config based on the config values in MainConfig.
     */
    public static ServerConfig buildHciServerConfig() {
        // Both keys must be present. If either is missing the method throws instead of returning a
        // ServerConfig with a null part.
        if (MainConfig.instance.properties.values.containsKey("URL_HCI_SERVER") && MainConfig.instance.properties.values.containsKey("URL_HCI_DOCUMENT")) {
            return new ServerConfig(
                    MainConfig.instance.properties.getString("URL_HCI_SERVER", null),
                    MainConfig.instance.properties.getString("URL_HCI_DOCUMENT", null)
            );
        } else {
            throw new IllegalArgumentException("missing configuration for: URL_HCI_SERVER or URL_HCI_DOCUMENT");
        }
    }

    /**
     * Gets the HCI Validation mode based on the MainConfig.
     */
    public static HciConnection.Validation getHciValidationMode() {
        if (MainConfig.instance.properties.values.containsKey("HCI_VALIDATION")) {
            try {
                // The name is upper-cased with Locale.US so that "checksum" maps to "CHECKSUM"
                // whatever the device locale is; in a Turkish locale the default upper-casing
                // would turn "i" into a dotted capital and the lookup would miss.
                String mode = MainConfig.instance.properties.getString("HCI_VALIDATION", "").toUpperCase(Locale.US);
                HciConnection.Validation validation = HciConnection.Validation.byName.get(mode);
                if (validation == null) {
                    // This throw is caught by the empty catch just below, so an unknown name such
                    // as "foo" ends in NONE rather than reaching the caller.
                    throw new IllegalArgumentException(mode);
                }
                return validation;
            } catch (Exception exc) {
                // unknown modes fall back to no validation
            }
        }
        // Reached when the HCI_VALIDATION key is absent or its value names no known mode.
        return HciConnection.Validation.NONE;
    }

    /**
     * Gets the HCI checksum if needed based on MainConfig.
     */
    public static String getHciChecksum() {
        // Only the CHECKSUM and MICMAC modes need a checksum, and for them a missing HCI_CHECKSUM
        // key is a configuration error; every other mode, NONE included, gets null.
        if (getHciValidationMode() == HciConnection.Validation.CHECKSUM || getHciValidationMode() == HciConnection.Validation.MICMAC) {
            if (MainConfig.instance.properties.values.containsKey("HCI_CHECKSUM")) {
                return MainConfig.instance.properties.getString("HCI_CHECKSUM", null);
            } else {
                throw new IllegalArgumentException("missing configuration for: HCI_CHECKSUM");
            }
        } else {
            return null;
        }
    }

    /**
     * The ordinal of the info type picks the request: 0 builds a LOC_DETAILS request and 1 a
     * LOC_GRAPH request, both for the single given location. applyLocationResult switches on the
     * same ordinals to read the answer.
     */
    public static HCIRequest buildHciLocationRequest(Location loc, LocationService service, LocationInfoType locType) {
        switch (locType.ordinal()) {
            case 0:
                HCIServiceRequest_LocDetails req = new HCIServiceRequest_LocDetails();
                LinkedList<HCILocation> locL = new LinkedList<>();
                locL.add(HciConverter.toHciLocation(loc));
                req.setLocL(locL);
                // Tariff data is requested unless the mode is exactly "OFF"; a missing key gives
                // null, so the tariff is then requested as well.
                req.setGetTariff(!"OFF".equals(LocationConfig.instance.properties.getString("LOCATIONINFO_TARIFF_LIST_MODE", null)));
                return service.createRequest(req, HCIServiceMethod.LOC_DETAILS);
            case 1:
                HCIServiceRequest_LocGraph req1 = new HCIServiceRequest_LocGraph();
                LinkedList<HCILocation> locL1 = new LinkedList<>();
                locL1.add(HciConverter.toHciLocation(loc));
                req1.setLocL(locL1);
                // The graph request asks for equivalent stops and pass lists and adds one product
                // filter of type PROD in BIT mode with a fixed value.
                req1.setFindAequivalent(true);
                req1.setGetPasslist(true);

                LinkedList<HCIJourneyFilter> jnyFltrL = new LinkedList<>();
                HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
                jnyFltr.setType(HCIJourneyFilterType.PROD);
                jnyFltr.setMode(HCIJourneyFilterMode.BIT);
                jnyFltr.setValue("000011111111");
                jnyFltrL.add(jnyFltr);

                req1.setJnyFltrL(jnyFltrL);
                return service.createRequest(req1, HCIServiceMethod.LOC_GRAPH);
            default:
                // For any other ordinal no request is built. loadLocationDetails passes the null
                // on, and applyLocationResult's default branch returns false without executing it.
                return null;
        }
    }

    /**
     * Builds a SectionLayer for the individual section with a null third argument and shows it
     * before handing it back, so the caller receives a layer that is already visible.
     */
    public static MapLayer createSectionLayer(Context context, IndividualSection section, MapHost mapHost) {
        MapLayer layer = new SectionLayer(context, section, null);
        layer.show();
        return layer;
    }

    /**
     * The store name joins the config key and the given name, so key "base" and name "overlay"
     * open "map_preferences_base_overlay". The cast below requires StorageFactory.open to return a
     * PreferencesStore.
     */
    public static KeyValueStore getMapPreferences(MapLayerConfig config, String name) {
        KeyValueStore store = StorageFactory.open(String.format("map_preferences_%s_%s", config.getKey(), name));
        PreferencesStore preferences = (PreferencesStore) store;
        String version = preferences.get("configVersion");
        // stored preferences of an incompatible configuration are discarded
        if (version != null && !config.isCompatibleVersion(version)) {
            preferences.clear();
        }
        // The current version is written on every call, so the next call compares against it.
        // After a clear, the version entry is the only value left.
        preferences.put("configVersion", config.getConfigVersion());
        return store;
    }

    /**
     * Three error type ordinals get their own localized message. Any other type, and a null type,
     * yields an empty string, so callers must be ready for "".
     */
    public static final String getErrorMessage(Context context, ErrorCode errorCode) {
        ErrorCode.Type type = errorCode.type;
        if (type != null) {
            int ordinal = type.ordinal();
            if (ordinal == 9) {
                return context.getString(R.string.haf_network_download_failed_message);
            }
            if (ordinal == 11) {
                return context.getString(R.string.haf_network_localstorage_failed_message);
            }
            if (ordinal == 13) {
                return context.getString(R.string.haf_network_server_error_message);
            }
        }
        return "";
    }

    /**
     * A placeholder may be written in three forms, $(name), %(name) or {name}. For example
     * "tiles/{z}/{x}/{y}.png" contains "x" but not "scale".
     */
    public static final boolean containsPlaceholder(String url, String placeholder) {
        return url.contains("$(" + placeholder + ")") || url.contains("%(" + placeholder + ")")
                || url.contains("{" + placeholder + "}");
    }

    /**
     * A density factor of 2 or more, xhdpi and above, counts as high density.
     */
    public static final boolean isHighDensity(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics().density >= 2;
    }

    public static final boolean hasScalePlaceholder(String url) {
        return containsPlaceholder(url, "scale");
    }

    /**
     * The animator runs from the start to the end value over the duration and hands each frame to
     * a LayerAnimationListener built with the layer and the duration. It starts at once, so the
     * call must come from a thread with a Looper, as ValueAnimator requires.
     */
    public static final void animateLayer(MapLayer layer, float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new LayerAnimationListener(layer, duration));
        animator.start();
    }

    /**
     * The icon comes from the params' bitmap, or is decoded from resourceId when no bitmap is set;
     * a resourceId of 0 means no resource.
     */
    public static final Bitmap createMarkerBitmap(Context context, MarkerParams lp) {
        Bitmap icon = lp.bitmap;
        if (icon == null && lp.resourceId != 0) {
            icon = BitmapFactory.decodeResource(context.getResources(), lp.resourceId);
        }
        MarkerAnchor anchor = lp.anchor;
        Bitmap bitmap = null;
        // Anchor ordinal 8 selects the composed favorite marker. Every other anchor, including a
        // null one (the icon centred), takes the halo path, and that path needs a decoded icon or it
        // returns null.
        if (anchor == null || anchor.ordinal() != 8) {
            if (icon != null) {
                // The anchor values are resolved into fractions of the size; without an anchor the
                // icon sits at the centre, 0.5 on both axes.
                float anchorX = anchor != null ? anchor.resolve(context, anchor.x) : 0.5F;
                float anchorY = anchor != null ? anchor.resolve(context, anchor.y) : 0.5F;
                TypedValue value = new TypedValue();
                context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_map_marker_halo_scalefactor, value, true);
                // The halo is the icon scaled by a factor read from a dimension resource. A factor
                // of 1.5 turns a 40x40 icon into a 60x60 halo.
                int width = (int) (value.getFloat() * icon.getWidth());
                int height = (int) (value.getFloat() * icon.getHeight());
                Bitmap iconAndHaloBitmap = Bitmap.createScaledBitmap(icon, width, height, true);
                Canvas canvas = new Canvas(iconAndHaloBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                int haloColor = ContextCompat.getColor(context, de.talnolor.mapcore.R.color.haf_map_marker_halo);
                // The scaled copy is drawn onto itself with a SRC_ATOP color filter and SRC_IN
                // transfer mode. Each pixel keeps its alpha but takes the halo color, so the copy
                // becomes a solid silhouette of the icon.
                paint.setColorFilter(new PorterDuffColorFilter(haloColor, PorterDuff.Mode.SRC_ATOP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(iconAndHaloBitmap, 0.0F, 0.0F, paint);
                // The result bitmap has the halo size and takes the icon's density, so it scales
                // on screen the same way the icon does.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setDensity(icon.getDensity());
                Canvas resultCanvas = new Canvas(bitmap);
                // The icon keeps its original size inside the halo, and the anchor splits the
                // spare margin. With a 60-pixel halo and a 40-pixel icon the margin is 20: anchor
                // 0.5 places the icon from 10 to 50, and anchor 0 from 0 to 40, so the halo shows
                // only on the right.
                float haloWidth = iconAndHaloBitmap.getWidth() - icon.getWidth();
                float haloHeight = iconAndHaloBitmap.getHeight() - icon.getHeight();
                float left = anchorX * haloWidth;
                float top = anchorY * haloHeight;
                float right = canvas.getWidth() - (haloWidth - left);
                float bottom = canvas.getHeight() - (haloHeight - top);
                RectF iconRect = new RectF(left, top, right, bottom);
                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                // The halo is drawn first with the configured alpha, then the unscaled icon on top
                // without a paint. The temporary silhouette is recycled once both draws are done.
                paint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha));
                resultCanvas.drawBitmap(iconAndHaloBitmap, 0.0F, 0.0F, paint);
                resultCanvas.drawBitmap(icon, null, iconRect, null);
                iconAndHaloBitmap.recycle();
            }
        } else {
            // The favorite marker is composed from the location's icon, a themed background
            // drawable, a fixed diameter and selected anchor offsets, all read from resources.
            int diameter = context.getResources()
                    .getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_diameter);
            int selectedAnchorX = context.getResources()
                    .getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_x);
            int selectedAnchorY = context.getResources()
                    .getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_y);
            Location location = lp.location;
            Drawable locationIcon = new LocationIconFactory(context, location).getIcon();
            Drawable background = ContextCompat.getDrawable(context,
                    AppUtils.resolveAttribute(context, de.talnolor.mapcore.R.attr.mapFavoriteMarker));
            // anchor is non-null in this branch because only a present anchor with ordinal 8 leads
            // here.
            float anchorX = lp.anchor.resolve(context, lp.anchor.x);
            float anchorY = lp.anchor.resolve(context, lp.anchor.y);
            // The configured alpha is shifted into the top byte and ORed with 0xffffff, and the
            // result is ANDed with the color. Alpha 128 (0x80) and color 0xff3366cc give
            // 0x803366cc: the RGB stays the same and the alpha becomes the configured value.
            int color = ContextCompat.getColor(context, de.talnolor.mapcore.R.color.haf_map_marker_halo);
            // halo color with the configured alpha
            int haloColor = (context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha) << 24
                    | 0xffffff) & color;
            // The composed marker uses a SRC_IN filter in the halo color, so the halo takes the
            // shape of whatever it is applied to.
            bitmap = MarkerBitmaps.compose(locationIcon, background, diameter, selectedAnchorX, selectedAnchorY, anchorX, anchorY,
                    true, new PorterDuffColorFilter(haloColor, PorterDuff.Mode.SRC_IN));
        }
        return bitmap;
    }

    /**
     * Draws a halo circle behind the given bitmap. The canvas is the bitmap scaled by a resource
     * factor, the circle is centred with a radius of half the shorter side, and the original is
     * centred on top: factor 1.5 on a 20x20 bitmap gives a 30x30 canvas, radius 15, original at
     * 5,5.
     */
    public static final Bitmap createLiveMapMarker(Context context, Bitmap original) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_livemap_marker_halo_scalefactor, value, true);
        int width = (int) (value.getFloat() * original.getWidth());
        int height = (int) (value.getFloat() * original.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, de.talnolor.mapcore.R.color.haf_livemap_marker_halo));
        paint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_livemap_marker_halo_alpha));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(original.getDensity());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2.0F, height / 2.0F, Math.min(width, height) / 2.0F, paint);
        canvas.drawBitmap(original, (width - original.getWidth()) / 2.0F, (height - original.getHeight()) / 2.0F, null);
        return bitmap;
    }

    /**
     * The view may be at most width plus 25 dp wide, with its height left open: at density 2 and
     * width 300 the limit is 350 pixels. Any failure returns null, including a measured size of
     * zero, for which Bitmap.createBitmap throws.
     */
    public static Bitmap renderViewToBitmap(Context context, View view, int width) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec((int) (context.getResources().getDisplayMetrics().density
                    * 25.0F + width), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Layout reuses the view's current bounds, and the view is then drawn into a bitmap of
            // its measured size.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The pattern matches names framed by double underscores and made of letter-and-digit segments
     * joined by single underscores, such as __GISHOST__ or __MAP_KEY__. Each resolved name
     * replaces every copy of its token. Names that resolve to null stay in the URL as they are.
     */
    public static final String resolveUrlVariables(String url) {
        Matcher matcher = Pattern.compile("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__").matcher(url);
        String result = url;
        while (matcher.find()) {
            String key = matcher.group(1);
            String value;
            if (key != null) {
                value = resolveUrlVariable(key);
            } else {
                value = null;
            }
            if (value != null) {
                result = result.replace(matcher.group(), value);
            }
        }
        return result;
    }

    public static final String replaceNumberPlaceholder(String url, String placeholder, int value) {
        return replacePlaceholder(url, placeholder, String.valueOf(value));
    }

    /**
     * All three placeholder forms are replaced, so "{x}", "$(x)" and "%(x)" in the same URL all
     * get the same value.
     */
    public static final String replacePlaceholder(String url, String placeholder, String replacement) {
        return url.replace("$(" + placeholder + ")", replacement)
                .replace("%(" + placeholder + ")", replacement)
                .replace("{" + placeholder + "}", replacement);
    }

    /**
     * Fills x, y and z in turn: "t/{z}/{x}/{y}" with x 3, y 5 and z 4 becomes "t/4/3/5".
     */
    public static final String replaceTileCoordinates(String url, int x, int y, int z) {
        return replaceNumberPlaceholder(replaceNumberPlaceholder(replaceNumberPlaceholder(url, "x", x), "y", y), "z", z);
    }

    /**
     * The retina flag selects which URL of the layer is used. A layer without that URL gives an
     * empty string instead of null.
     */
    public static final String fetchTileUrl(HaitiLayer layer, boolean retina) {
        String tileUrl;
        if (retina) {
            tileUrl = layer.getRetinaUrl();
        } else {
            tileUrl = layer.getUrl();
        }
        if (tileUrl != null) {
            String resolved = resolveUrlVariables(tileUrl);
            if (resolved != null) {
                return resolved;
            }
        }
        return "";
    }

    /**
     * Lookup order is UrlOverrides first, then MainConfig properties. GISHOST and HAITI fall back
     * to BASE_GISHOST and BASE_HAITI through the same lookup. Those base keys have no fallback of
     * their own, so the recursion stops after one step, and an unknown key gives null.
     */
    public static final String resolveUrlVariable(String key) {
        String value = UrlOverrides.getInstance().values.get(key);
        if (value == null) {
            value = MainConfig.instance.properties.getString(key, null);
        }
        if (value != null) {
            return value;
        }
        String fallbackKey;
        switch (key) {
            case "GISHOST":
                fallbackKey = "BASE_GISHOST";
                break;
            case "HAITI":
                fallbackKey = "BASE_HAITI";
                break;
            default:
                fallbackKey = null;
                break;
        }
        if (fallbackKey != null) {
            return resolveUrlVariable(fallbackKey);
        }
        return null;
    }

    /**
     * Used when deleting. A NO_SUCH_SUBSCRIPTION error counts as success and returns the id, so
     * deleting something already gone does not fail. Other ERROR results become a PushException
     * from throwSubscriptionError, any other result code is a parse error (-2), and missing keys
     * raise a JSONException that leaves the method unchecked.
     */
    public static String parseSubscriptionResult(@NonNull Context context, JSONObject json) {
        try {
            String resultCode = json.getString("resultCode").toUpperCase();

            switch (resultCode) {
                case "OK":
                    return json.getString("subscriptionId");
                case "ERROR":
                    String externalError = json.getString("externalError");
                    if ("NO_SUCH_SUBSCRIPTION".equals(externalError.toUpperCase())) {
                        return json.getString("subscriptionId");
                    } else {
                        // throwSubscriptionError throws on every branch, so the return below it is
                        // never reached.
                        throwSubscriptionError(context, json.getString("externalError"), json.optString("externalErrorText", null));
                        return null;
                    }
                default:
                    throw new PushException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used when saving. Unlike parseSubscriptionResult it accepts only "OK", so every ERROR,
     * NO_SUCH_SUBSCRIPTION included, becomes a PushException with code -6.
     */
    public static String parseSubscriptionId(@NonNull Context context, JSONObject json) {
        try {
            String resultCode = json.getString("resultCode").toUpperCase();

            switch (resultCode) {
                case "OK":
                    return json.getString("subscriptionId");
                case "ERROR":
                    throwSubscriptionError(context, json.getString("externalError"), json.optString("externalErrorText", null));
                    return null;
                default:
                    throw new PushException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every server error becomes code -6. The server's own text wins when present, and otherwise a
     * localized default is chosen by the upper-cased error code, with a generic message for
     * unknown codes.
     */
    public static void throwSubscriptionError(@NonNull Context context, @NonNull String errorCode, @Nullable String errorText) {
        try {
            switch (errorCode.toUpperCase()) {
                case "NO_SUCH_SUBSCRIPTION":
                    throw new PushException(-6, errorText == null ? context.getString(R.string.haf_error_push_server_no_such_subscription) : errorText);
                case "TOO_MANY_SUBSCRIPTIONS":
                    throw new PushException(-6, errorText == null ? context.getString(R.string.haf_error_push_server_too_many) : errorText);
                default:
                    throw new PushException(-6, errorText == null ? context.getString(R.string.haf_error_push_server) : errorText);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The checks run in a fixed order: feature flag (-4), user agreement (-7), registration
     * allowed (-3). A later check only runs once the earlier ones have passed.
     */
    public static void changeSubscriptionStatus(Context context, RequestConnection httpClient, String userId, String subscriptionId, boolean suspend, boolean resume) {
        try {
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!isPushRegistrationAllowed(context)) {
                throw new PushException(-3, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (MainConfig.instance.isHciPush()) {
                // With HCI push the resume flag chooses the request: true snoozes the given
                // subscription, false pauses all of the user's subscriptions. Both go through
                // runWithPushRetry, and a false result becomes a -6 error.
                if (resume) {
                    if (!runWithPushRetry(context, new SnoozeRequest(context, subscriptionId, userId, suspend, httpClient))) {
                        throw new PushException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                    }
                } else {
                    if (!runWithPushRetry(context, new GlobalPauseRequest(userId, context, suspend, httpClient))) {
                        throw new PushException(-6, context.getString(R.string.haf_error_push_global_pause_failed));
                    }
                }
            } else {
                JSONObject json = new JSONObject();
                json.put("userId", userId);
                // An empty subscriptionId leaves the key out. A null one would fail at length(),
                // so the JSON path needs a non-null id.
                if (subscriptionId.length() != 0) {
                    json.put("subscriptionId", subscriptionId);
                }
                // suspend with resume sends SUSPEND_CURRENT_PERIOD, suspend alone sends SUSPEND,
                // and no suspend sends RESUME whatever resume is.
                if (suspend) {
                    json.put("command", resume ? "SUSPEND_CURRENT_PERIOD" : "SUSPEND");
                } else {
                    json.put("command", "RESUME");
                }
                // The JSON text is appended after "?" without encoding. Only a failed request or
                // an unparsable response surfaces; the returned object is not examined.
                String url = buildPushUrl("subscriptions/status/change").getUrl() + "?" + json.toString();
                fetchJson(httpClient, url);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends a POST with no extra headers through the connection, which must be a
     * DefaultConnection, and parses the UTF-8 body as a JSON object. A body that is not JSON
     * raises a JSONException.
     */
    public static JSONObject fetchJson(RequestConnection httpClient, String url) throws RequestException, JSONException {
        byte[] raw;
        try {
            Hashtable<String, String> props = new Hashtable<>();
            raw = ((DefaultConnection) httpClient).execute(url, props, TalnolorDataTypes.HttpMethod.POST);
        } catch (RequestException e) {
            // an error response may still carry a JSON body
            raw = e.responseBody;
            // A failed request without a body is passed on to the caller unchanged.
            if (raw == null) {
                throw e;
            }
        }
        return new JSONObject(CommonUtils.decodeUtf8(raw));
    }

    /**
     * URL_PUSH_SERVER must be set and is split at its first "/" into host and path. "host/api"
     * with suffix "subscriptions/show" gives host "host" and path "api/subscriptions/show", and a
     * trailing slash is added only when missing. A value with no slash is a -5 error.
     */
    public static ServerConfig buildPushUrl(String suffix) throws PushException {
        String raw = MainConfig.instance.properties.getString("URL_PUSH_SERVER", null);
        if (!raw.contains("/")) {
            throw new PushException(-5, null);
        }
        String host = raw.substring(0, raw.indexOf("/"));
        String path = raw.substring(raw.indexOf("/") + 1);
        if (!path.endsWith("/")) {
            path += "/";
        }
        path += suffix;
        return new ServerConfig(host, path);
    }

    /**
     * Fetches the subscription ids for HCI push. Don't run on the UI thread.
     */
    @NonNull
    public static List<String> listSubscriptionIds(Context context, String userId, RequestConnection httpClient) {
        try {
            // The checks mirror the other push methods, but a non-HCI setup is an
            // IllegalStateException, and a setup that may not register yields an empty list
            // instead of an error.
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isHciPush()) {
                throw new IllegalStateException("Only supported with HCI push");
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!isPushRegistrationAllowed(context)) {
                return Collections.emptyList();
            }
            PushService defaultService = HciServices.getPushService(context);

            // The search is one frame with id "0" carrying the service's config and the user id,
            // wrapped in a request created by the same service.
            HCIServiceRequest_SubscrSearch req = new HCIServiceRequest_SubscrSearch();
            req.setUserId(userId);
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(defaultService.createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
            frame.setReq(req);
            frame.setId("0");
            ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
            frames.add(frame);
            HCIRequest request = defaultService.createRequest();
            request.setSvcReqL(frames);

            HciConnection connection = new HciConnection(context);
            // SubscriptionSearchRequest runs the request and returns the id list; on a
            // missing-registration error the wrapper re-registers and runs it once more.
            return runWithPushRetry(context, new SubscriptionSearchRequest(defaultService, connection, httpClient, request));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unsubscribes a user for a specific subscription type.
     */
    public static String unsubscribeByType(Context context, RequestConnection connection, String userId, String subscriptionId, int subType) {
        try {
            // The same three checks as for the other push calls, except that a denied registration
            // throws -3 with a fixed English text instead of a localized message.
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!isPushRegistrationAllowed(context)) {
                throw new PushException(-3, "unsubscribe called when registration on server is not allowed.");
            }
            // With HCI push one unsubscribe request is sent and subType plays no part. The id is
            // read from the answer by the push handler.
            if (MainConfig.instance.isHciPush()) {
                PushService defaultService = HciServices.getPushService(context);
                HCIRequest req = defaultService.createUnsubscribeRequest(userId, subscriptionId);
                HciConnection hciConnection = new HciConnection(context);
                return defaultService.handler.parseSubscriptionId(hciConnection.execute(connection, req, null));
            }

            // On the JSON path each subscription family has its own delete endpoint. subType 3
            // targets connection bundles, 2 subscriptions and 5 line feeds, while -1 tries every
            // family whose feature is enabled: with features 1 and line push on it calls
            // subscriptions/delete and then linefeeds/delete. parseSubscriptionResult tolerates
            // NO_SUCH_SUBSCRIPTION, so an id unknown to one family does not stop the others.
            if (subType == 3 || (subType == -1 && MainConfig.instance.isPushFeatureEnabled(2))) {
                JSONObject json = new JSONObject();
                json.put("subscriptionId", subscriptionId + "");
                json.put("userId", userId);
                String url = buildPushUrl("cbundles/delete").getUrl() + "?" + json.toString();
                JSONObject result = fetchJson(connection, url);
                parseSubscriptionResult(context, result);
            }
            if (subType == 2 || (subType == -1 && MainConfig.instance.isPushFeatureEnabled(1))) {
                JSONObject json = new JSONObject();
                json.put("subscriptionId", subscriptionId + "");
                json.put("userId", userId);
                String url = buildPushUrl("subscriptions/delete").getUrl() + "?" + json.toString();
                JSONObject result = fetchJson(connection, url);
                parseSubscriptionResult(context, result);
            }
            if (subType == 5 || (subType == -1 && MainConfig.instance.isLinePushEnabled())) {
                JSONObject json = new JSONObject();
                json.put("subscriptionId", subscriptionId);
                json.put("userId", userId);
                String url = buildPushUrl("linefeeds/delete").getUrl() + "?" + json.toString();
                JSONObject result = fetchJson(connection, url);
                parseSubscriptionResult(context, result);
            }
            // The input id is returned unchanged, also for a subType that matched no endpoint and
            // sent nothing.
            return subscriptionId;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Difference between the section's departure in total minutes and now, e.g. 600 minus 590
     * gives 10. A departure that has already passed gives a negative number.
     */
    public static int getMinutesUntilSection(Connection connection, int sectionIndex, DateTimeValue now) {
        return CommonUtils.getDepartureTime(connection, connection.getSection(sectionIndex), true).getTotalMinutes() - now.getTotalMinutes();
    }

    /**
     * Combines the service date's day with the arrival time at the connection's final stop and
     * returns true once the current time has reached that moment.
     */
    public static boolean isVersionSufficient(@NonNull Connection conn) {
        DateTimeValue required = new DateTimeValue(conn.getServiceDate().getDay(), conn.getArrivalStop().getArrivalTime());
        return new DateTimeValue().getMillis() >= required.getMillis();
    }

    /**
     * Gets the channels of a user.
     *
     * @param context Context for accessing the service for HCI push.
     * @param userId  A userId. Must be set.
     */
    @NonNull
    public static List<PushChannel> getChannel(Context context, String userId) throws Exception {
        // These checks run outside the try below, so their PushExceptions reach the caller as they
        // are, while failures of the service call are wrapped in a new Exception with the cause
        // attached.
        if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
            throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isHciPush()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        // When registration is not allowed the result is an empty list and no request is sent.
        if (!isPushRegistrationAllowed(context)) {
            return Collections.emptyList();
        }
        try {
            PushService defaultService = HciServices.getPushService(context);
            HCIRequest request = defaultService.createChannelListRequest(userId);
            HciConnection handler = new HciConnection(context);
            // The channel list goes through runWithPushRetry, so a missing server registration
            // triggers one re-registration and a second attempt.
            return runWithPushRetry(context, new ChannelListRequest(defaultService, handler, context, request));
        } catch (Exception ex) {
            throw new Exception("Push channel list request failed", ex);
        }
    }

    /**
     * Creates a channel for push in the backend.
     *
     * @param context Context for accessing the service.
     * @param userId  The userId
     */
    @NonNull
    public static PushChannel registerChannel(Context context, String userId, String channelName, boolean force) throws Exception {
        if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
            throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isHciPush()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new PushException(-7, "createChannel called without user agreement.");
        }
        // force skips only the registration check; the feature and agreement checks still apply.
        if (!isPushRegistrationAllowed(context) && !force) {
            throw new PushException(-3, context.getString(R.string.haf_error_push_reg_postponed));
        }

        try {
            PushService defaultService = HciServices.getPushService(context);
            // The new channel carries the channel types enabled in config, the language key and
            // the customer type from getCustomerType. It is sent once on a fresh
            // DefaultConnection, without the retry wrapper.
            HCIRequest request = defaultService.createChannelRequest(userId, channelName, getEnabledChannelTypes(), context.getString(R.string.haf_config_language_key2), getCustomerType());
            HciConnection handler = new HciConnection(context);
            return defaultService.handler.parseChannel(handler.execute(new DefaultConnection(context), request, null));
        } catch (Exception ex) {
            throw new Exception("Push channel creation failed", ex);
        }
    }

    @NonNull
    public static PushChannel updateChannel(Context context, String userId, PushChannel channel, boolean force) {
        try {
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isHciPush()) {
                throw new Exception("Push channels only supported with HCI push");
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, "updateChannel called without user agreement.");
            }
            if (!isPushRegistrationAllowed(context) && !force) {
                throw new PushException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }
            // The passed channel object is changed in place: types, attributes and language are
            // overwritten before it is sent.
            channel.setTypes(getEnabledChannelTypes());

            // replace the customer type attribute with the current one
            PushChannel.Attribute.Key customerTypeKey = PushChannel.Attribute.Key.CUSTOMER_TYPE;
            // Only the first CUSTOMER_TYPE attribute is removed. The list from getAttributes is
            // edited directly and must allow removal and adding.
            List<PushChannel.Attribute> attributes = channel.getAttributes();
            PushChannel.Attribute existing = null;
            for (PushChannel.Attribute attribute : attributes) {
                if (attribute.key == customerTypeKey) {
                    existing = attribute;
                    break;
                }
            }
            if (existing != null) {
                attributes.remove(existing);
            }
            String customerType = getCustomerType();
            // An empty customer type leaves the channel with no CUSTOMER_TYPE attribute at all.
            if (!TextUtils.isEmpty(customerType)) {
                attributes.add(new PushChannel.Attribute(customerTypeKey, customerType));
            }
            channel.setAttributes(attributes);
            channel.setLanguage(context.getString(R.string.haf_config_language_key2));
            try {
                PushService defaultService = HciServices.getPushService(context);
                HCIRequest request = defaultService.createUpdateChannelRequest(userId, channel);
                HciConnection handler = new HciConnection(context);
                return defaultService.handler.parseChannel(handler.execute(new DefaultConnection(context), request, null));
            } catch (Exception ex) {
                throw new Exception("Push channel update failed", ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts from PUSH_CUSTOMER_TYPE, which defaults to empty. Other platforms get that value
     * unchanged. On HUAWEI an empty value becomes the APPLICATION_ID, a non-empty one gets
     * ".variant" when BUILD_JOB_VARIANT is set, and ".huawei" is appended in both cases: "prod"
     * with variant "beta" gives "prod.beta.huawei".
     */
    public static String getCustomerType() {
        StringBuilder customerType = new StringBuilder(MainConfig.instance.properties.getString("PUSH_CUSTOMER_TYPE", ""));

        if (PlatformInfo.instance.getPlatform() == Platform.HUAWEI) {
            if (TextUtils.isEmpty(customerType)) {
                customerType.append((String) AppUtils.getBuildConfigField("APPLICATION_ID"));
            } else {
                if (!TextUtils.isEmpty((String) AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"))) {
                    customerType.append(".");
                    customerType.append((String) AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"));
                }
            }

            customerType.append(".huawei");
        }

        return customerType.toString();
    }

    @NonNull
    public static List<PushChannel.Type> getEnabledChannelTypes() {
        ArrayList<PushChannel.Type> types = new ArrayList<>();
        MainConfig conf = MainConfig.instance;
        if (conf.isPushFeatureEnabled(1)) {
            types.add(PushChannel.Type.DETAILS_CONNECTION);
        }

        if (conf.isPushFeatureEnabled(2)) {
            types.add(PushChannel.Type.DETAILS_INTERVAL);
        }

        if (conf.isPushFeatureEnabled(4)) {
            types.add(PushChannel.Type.DETAILS_JOURNEY);
        }

        if (conf.isPushFeatureEnabled(8)) {
            types.add(PushChannel.Type.STATISTICS_REGION);
        }

        if (conf.isLinePushEnabled()) {
            types.add(PushChannel.Type.STATISTICS_LINE);
        }

        if (conf.isPushFeatureEnabled(16)) {
            types.add(PushChannel.Type.FEED_RSS);
        }

        return types;
    }

    /**
     * Delete a channel
     *
     * @param context   Context for accessing the service.
     * @param userId    The userId
     * @param channelId Id of the channel to delete.
     */
    public static boolean deleteChannel(Context context, String userId, String channelId) {
        // Unlike registerChannel and updateChannel, deletion does not check whether registration
        // is allowed.
        try {
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isHciPush()) {
                throw new Exception("Push channels only supported with HCI push");
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, "deleteChannel called without user agreement.");
            }
            try {
                PushService defaultService = HciServices.getPushService(context);
                HCIRequest request = defaultService.createDeleteChannelRequest(userId, channelId);
                HciConnection handler = new HciConnection(context);
                HCIResult result = handler.execute(new DefaultConnection(context), request, null);
                // The push handler reads whether the server reports the channel as deleted, and
                // that decides the boolean returned.
                return defaultService.handler.parseDeleted(result);
            } catch (Exception ex) {
                throw new Exception("Push channel deletion failed", ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Retrieves the details for a list of subscriptions.
     *
     * @param context         Context for accessing the service.
     * @param userId          The userId
     * @param subscriptionIds The subscription ids to retrieve details for.
     */
    public static SubscriptionDetails getSubscriptionDetails2(@NonNull Context context, @NonNull String userId, @Nullable List<String> subscriptionIds) {
        try {
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isHciPush()) {
                throw new Exception("Only supported with HCI push");
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            // No request is sent when registration is not allowed or when there are no ids; both
            // cases return empty details.
            if (!isPushRegistrationAllowed(context)) {
                return new SubscriptionDetails(Collections.emptyList(), Collections.emptyList(), null);
            }

            if (subscriptionIds == null || subscriptionIds.size() == 0) {
                return new SubscriptionDetails(Collections.emptyList(), Collections.emptyList(), null);
            }
            try {
                // SubscriptionDetailsRequest performs the lookup through runWithPushRetry; any
                // failure is wrapped with a message naming the request.
                return runWithPushRetry(context, new SubscriptionDetailsRequest(userId, context, subscriptionIds));
            } catch (Exception ex) {
                throw new Exception("Push subscription ID list request failed", ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The observer binds the navigation service along the fragment's lifecycle, using the context
     * the fragment has at the time of the call.
     */
    public static void bindNavigationService(Fragment fragment, NavigationListener listener) {
        Context context = fragment.getContext();
        fragment.getLifecycle().addObserver(new NavigationManagerProvider.ServiceBindingLifecycleObserver(context, listener, null));
    }

    /**
     * For a journey section the count is stopCount minus stopsLeft, and one less when no stops are
     * left: with 10 stops, 3 left gives 7, and 0 left gives 9. The count selects the plural form
     * and is also its first argument.
     */
    public static String getNavigationBannerText(@NonNull Context context, @NonNull Connection connection, int sectionIndex, int stopsLeft) {
        ConnectionSection section = connection.getSection(sectionIndex);
        Resources res = context.getResources();
        String currentStop = section.getArrivalStop().getLocation().getName();
        String text;
        if (section instanceof JourneySection) {
            int totalStops = ((JourneySection) section).getStopCount() - stopsLeft;
            if (stopsLeft == 0) {
                totalStops--;
            }
            text = res.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey, totalStops, totalStops, currentStop);
        } else {
            // Other sections must be IndividualSection. Type ordinals 1, 2 and 9 choose between
            // the transfer and walk texts, 3 to 7 use the drive text, and any other ordinal uses
            // the walk text.
            switch (((IndividualSection) section).getType().ordinal()) {
                case 1:
                case 2:
                case 9: {
                    String transferStop = null;
                    if (sectionIndex < connection.getSectionCount() - 1) {
                        int nextIndex = sectionIndex + 1;
                        if (connection.getSection(nextIndex) instanceof IconSection) {
                            transferStop = ((IconSection) connection.getSection(nextIndex)).getIcon().getText();
                        }
                    }
                    // The transfer text needs a section that is neither first nor last, followed
                    // by an IconSection with non-empty text; otherwise the walk text names the
                    // arrival stop.
                    text = sectionIndex != 0 && sectionIndex != connection.getSectionCount() - 1 && !TextUtils.isEmpty(transferStop)
                            ? res.getString(R.string.haf_navigation_banner_notification_transfer, transferStop)
                            : res.getString(R.string.haf_navigation_banner_notification_walk, currentStop);
                    break;
                }
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    text = res.getString(R.string.haf_navigation_banner_notification_drive, currentStop);
                    break;
                default:
                    text = res.getString(R.string.haf_navigation_banner_notification_walk, currentStop);
                    break;
            }
        }
        return text;
    }

    /**
     * The message depends on whether a connection is being replaced. Both buttons pass their
     * choice to the same callback through their listener.
     */
    public static void showNavigationStopDialog(Context context, boolean replacingConnection, final StopNavigationCallback stopListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_navigation_stop_title)
                .setMessage(replacingConnection ? R.string.haf_navigation_replace_message : R.string.haf_navigation_stop_message)
                .setPositiveButton(de.talnolor.android.R.string.haf_yes, new StopConfirmListener(stopListener))
                .setNegativeButton(de.talnolor.android.R.string.haf_no, new StopCancelListener(stopListener))
                .show();
    }

    public static RequestConnection createTalnolorRequest(Context context) {
        return new DefaultConnection(context);
    }

    public static Connection reconstructConnection(@NonNull Context context, @NonNull Connection connection, @Nullable DateTimeValue timeStamp, @Nullable RequestContext dataProvider, @NonNull RequestConnection connectionHandler, @Nullable RequestListener listener) {
        // The request is rebuilt from the connection's reconstruction key. A given timestamp
        // overrides the request time and switches on the interval flag for the reconstruction.
        ConnectionRequestParams reconConn = ConnectionRequestParams.fromReconstructionKey(connection.getReconstructionKey());
        if (timeStamp != null) {
            reconConn.setTime(timeStamp, false);
        }
        return reconstructConnectionInternal(context, reconConn, timeStamp != null, connection, dataProvider, connectionHandler, listener);
    }

    public static Connection reconstructJourney(Context context, ConnectionRequestParams reconstruction, RequestConnection connectionHandler, RequestListener listener) {
        // Journey reconstruction passes no original connection and no data provider, so no layers
        // are copied.
        return reconstructConnectionInternal(context, reconstruction, false, null, null, connectionHandler, listener);
    }

    public static Connection reconstructConnectionInternal(@NonNull Context context, @NonNull ConnectionRequestParams reconstruction, boolean whenInInterval, @Nullable Connection originalConnection, @Nullable RequestContext dataProvider, @NonNull RequestConnection connectionHandler, @Nullable RequestListener listener) {
        // Thrown before the try block, so it reaches the caller instead of going to the listener.
        if (!MainConfig.instance.useHci()) {
            throw new UnsupportedOperationException("Connection reconstruction only implemented for HCI.");
        }

        Resources res = context.getResources();
        // The service is built with the client id, the language key, the HCI version and
        // extension, and the client config.
        ReconstructionService defService = new ReconstructionService(AppUtils.getClientId(), res.getString(R.string.haf_config_language_key3), HciServices.getHciVersion(), HciServices.getHciExtension(), HciServices.getClientConfig(context), null);

        try {
            HCIRequest request = defService.createRequest(reconstruction, whenInInterval, dataProvider);
            HCIResult result = new HciConnection(context).execute(connectionHandler, request, listener);

            // A single-frame answer with a service error is reported to the listener and yields
            // null; answers with more frames are left to the parser.
            if (result != null && result.getSvcResL().size() == 1 && result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                if (listener != null) {
                    postError(listener, HciConverter.toErrorCode(result, result.getSvcResL().get(0).getErr()));
                }
                return null;
            }
            Connection connection = defService.handler.parse(result);
            // A null parse result posts RESPONSE_EMPTY, and null is then returned at the end.
            if (connection == null) {
                if (listener != null) {
                    postError(listener, new ErrorCode(ErrorCode.Type.RESPONSE_EMPTY, ""));
                }
            } else {
                // A connection without sections counts as a failed reconstruction, reported with
                // code "H890".
                if (connection.getSectionCount() == 0) {
                    if (listener != null) {
                        postError(listener, new ErrorCode(ErrorCode.Type.SOT_RECONSTRUCTION_FAILED, "H890"));
                    }
                    return null;
                }

                // The n-th journey section of the new connection takes the layer of the n-th
                // journey section of the original, with other sections skipped. New [walk, J1,
                // walk, J2] and original [J1', walk, J2'] pair J1 with J1' and J2 with J2'. Extra
                // journey sections on either side stay unpaired.
                if (originalConnection != null) {
                    // carry the layer of each journey section over from the original connection
                    int newSection = 0;
                    int originalSection = 0;
                    for (; newSection < connection.getSectionCount() && originalSection < originalConnection.getSectionCount(); newSection++, originalSection++) {
                        while (newSection < connection.getSectionCount() && !(connection.getSection(newSection) instanceof JourneySection)) {
                            newSection++;
                        }
                        while (originalSection < originalConnection.getSectionCount() && !(originalConnection.getSection(originalSection) instanceof JourneySection)) {
                            originalSection++;
                        }

                        if (newSection < connection.getSectionCount() && originalSection < originalConnection.getSectionCount()) {
                            ((JourneySection) connection.getSection(newSection)).setLayer(((JourneySection) originalConnection.getSection(originalSection)).getLayer());
                        }
                    }
                }
            }
            return connection;
        } catch (Throwable exc) {
            // A RequestException on a connection that was cancelled returns null without telling
            // the listener. The cast requires a DefaultConnection here.
            if (exc instanceof RequestException && ((DefaultConnection) connectionHandler).isCancelled()) {
                return null;
            }

            if (listener != null) {
                String message = exc.getMessage();
                // Other failures are posted as UNKNOWN errors carrying the exception message, or
                // an empty text when it has none.
                postError(listener, CommonUtils.createErrorCode(exc, message != null ? message : "", ErrorCode.Type.UNKNOWN));
            }
            return null;
        }
    }

    /**
     * Creates a {@link StationTableScreen} for a location.
     *
     * @param context          a {@link Context} to get resources
     * @param navigation       optional navigation of the screen
     * @param initialTabConfig config for the displayed tabs
     * @param location         the location to show
     * @param requestTimestamp optional parameter for the request time initially being set
     * @return a {@link StationTableScreen} configured for the location
     */
    public static StationTableScreen createLocationScreen(@NonNull Context context, @Nullable NavigationHost navigation, @NonNull StationTableScreen.TabConfig initialTabConfig, @NonNull Location location, @Nullable DateTimeValue requestTimestamp) {
        // When no timestamp is given and REQUEST_NOW_SETS_NOW_MODE is false, the request is fixed
        // at the current time; otherwise null is passed on. Location screens start in map station
        // select mode.
        if (requestTimestamp == null && !MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            requestTimestamp = new DateTimeValue();
        }
        return createTabbedScreen(context, navigation, initialTabConfig, new StationTableRequestParams(location, requestTimestamp, true), true);
    }

    /**
     * Creates a {@link StationTableScreen} for the given request.
     *
     * @param context          a {@link Context} to get resources
     * @param navigation       optional navigation of the screen
     * @param initialTabConfig optional config for the displayed tabs
     * @param connection       the request to show
     * @return a {@link StationTableScreen}
     */
    public static StationTableScreen createScreen(@NonNull Context context, @Nullable NavigationHost navigation, @Nullable StationTableScreen.TabConfig initialTabConfig, @NonNull StationTableRequestParams connection) {
        return createTabbedScreen(context, navigation, initialTabConfig, connection, false);
    }

    public static StationTableScreen createTabbedScreen(@NonNull Context context, @Nullable NavigationHost navigation, @Nullable StationTableScreen.TabConfig initialTabConfig, @NonNull StationTableRequestParams connection, boolean mapStationSelectMode) {
        StationTableScreen screen = new StationTableScreen();
        // The screen is new, so getContext() is null, and the checks below only pass for a screen
        // that has not been added yet.
        screen.navigation = navigation;

        LocationInfoProvider attachedLocationProvider = new LocationInfoProvider(context, connection.location);
        // A LocationInfoProvider for the request's location backs a StationTableViewModel shared
        // by every tab built below.
        StationTableViewModel viewModel = new StationTableViewModel(context, null, connection, attachedLocationProvider);
        if (screen.getContext() != null) {
            throw new IllegalStateException("screen is already added");
        }
        screen.viewModel = viewModel;

        // init tab configuration
        if (connection.location.getType() != 1 && connection.location.getType() != 99 && !MainConfig.instance.showDeparturesForAllLocations()
                || MainConfig.instance.showInfoTabOnly()) {
            // Reached when the location type is neither 1 nor 99 and departures are not shown for
            // every location, or when only the info tab may be shown; because && binds tighter
            // than ||, info-tab-only wins in every case. The given tab config is then replaced by
            // one holding just INFO.
            StationTableTab[] onlyInfo = new StationTableTab[]{StationTableTab.INFO};
            initialTabConfig = new StationTableScreen.TabConfig(onlyInfo, StationTableTab.INFO);
        }

        if (initialTabConfig == null) {
            // Without a tab config, the INFO tab is selected when SHOW_INFO_TAB_FIRST is set,
            // otherwise the departure or arrival tab according to the request's direction.
            if (MainConfig.instance.getBoolean("SHOW_INFO_TAB_FIRST", false)) {
                initialTabConfig = new StationTableScreen.TabConfig(null, StationTableTab.INFO);
            } else {
                initialTabConfig = new StationTableScreen.TabConfig(null, connection.departure ? StationTableTab.DEPARTURE : StationTableTab.ARRIVAL);
            }
        }

        if (screen.getContext() != null) {
            throw new IllegalStateException("screen is already added");
        }

        // init tabs
        ArrayList<TabItem> tabs = new ArrayList<>(StationTableTab.values().length);
        // Each tab records its position in tabIndices before it is added, so for [DEPARTURE,
        // ARRIVAL, INFO] the indices are 0, 1 and 2. Tabs without a case are skipped and get no
        // index.
        for (StationTableTab tab : initialTabConfig.tabs) {
            switch (tab) {
                case DEPARTURE: {
                    StationBoardFragment board = new StationBoardFragment();
                    board.boardModel = screen.viewModel.getBoardModel(true);
                    board.attach(screen.navigation, screen);
                    RequestParams value = (StationTableRequestParams) screen.viewModel.state.request.liveData.getValue();
                    // In feeder mode, a request with a fetcher shows the fetcher title on the
                    // departure tab, and with a feeder the feeder title on the arrival tab.
                    int title = MainConfig.instance.isFeederModeEnabled() && value != null && value.getFetcher() != null
                            ? R.string.haf_title_stationtable_fetcher : R.string.haf_title_stationtable_dep;
                    TabItem item = new TabItem("DEPARTURE", title, board);
                    screen.tabIndices.put(StationTableTab.DEPARTURE, tabs.size());
                    tabs.add(item);
                    break;
                }
                case ARRIVAL: {
                    StationBoardFragment board = new StationBoardFragment();
                    board.boardModel = screen.viewModel.getBoardModel(false);
                    board.attach(screen.navigation, screen);
                    RequestParams value = (StationTableRequestParams) screen.viewModel.state.request.liveData.getValue();
                    int title = MainConfig.instance.isFeederModeEnabled() && value != null && value.getFeeder() != null
                            ? R.string.haf_title_stationtable_feeder : R.string.haf_title_stationtable_arr;
                    TabItem item = new TabItem("ARRIVAL", title, board);
                    screen.tabIndices.put(StationTableTab.ARRIVAL, tabs.size());
                    tabs.add(item);
                    break;
                }
                case INFO: {
                    screen.tabIndices.put(StationTableTab.INFO, tabs.size());
                    StationInfoFragment info = new StationInfoFragment();
                    StationTableViewModel model = screen.viewModel;
                    if (info.getContext() != null) {
                        throw new IllegalStateException("screen is already added");
                    }
                    info.viewModel = model;
                    NavigationHost infoNavigation = screen.navigation;
                    info.screen = screen;
                    info.navigation = infoNavigation;
                    tabs.add(new TabItem("INFO", R.string.haf_title_station_info, info));
                    break;
                }
                default:
                    break;
            }
        }
        screen.tabs = tabs;
        // The selected tab must be one of the built tabs; otherwise tabIndices returns null and
        // intValue throws.
        screen.selectedIndex = screen.tabIndices.get(initialTabConfig.selectedTab).intValue();
        // postValue delivers the selection to observers later on the main thread, not during this
        // call.
        screen.viewModel.state.selectedTab.postValue(initialTabConfig.selectedTab);

        screen.mapStationSelectMode = mapStationSelectMode;

        return screen;
    }

    public static void showStationTable(Activity activity, ScreenNavigation navigation, ScreenRequest origin, StationTableRequestParams request, boolean showResults) {
        // Shows the station table with replaceCurrent and keepTime both false.
        showStationTableScreen(activity, navigation, origin, request, showResults, false, false);
    }

    public static void showStationTableScreen(Activity activity, ScreenNavigation navigation, ScreenRequest origin, StationTableRequestParams request, boolean showResults, boolean replaceCurrent, boolean keepTime) {
        // When the combined screen is enabled and the current screen is not tagged "departure",
        // the request goes to the combined screen instead. A combined screen already on top is
        // reused, otherwise a new one is created.
        if (MainConfig.instance.useCombinedDepartureScreen() && !navigation.getCurrentTag().equals("departure")) {
            CombinedDepartureScreen combinedScreen = navigation.getCurrentScreen() instanceof CombinedDepartureScreen
                    ? (CombinedDepartureScreen) navigation.getCurrentScreen() : new CombinedDepartureScreen(null);
            navigation.push(combinedScreen, null, "combined_conn_dep", 12);
            combinedScreen.show(new StationTableRequestParams(request), origin, showResults, replaceCurrent, keepTime);
            return;
        }
        DepartureFragment departureFragment;
        // A DepartureFragment already on top is reused, so its current request time can be kept.
        if (navigation.getCurrentScreen() instanceof DepartureFragment) {
            departureFragment = (DepartureFragment) navigation.getCurrentScreen();
        } else {
            departureFragment = new DepartureFragment();
        }
        RequestParams params = new StationTableRequestParams(request);
        // The time is read from the fragment's old request before setRequest replaces it;
        // reversing these steps would copy the new request's own time.
        if (keepTime) {
            params.setTime(departureFragment.getRequestParams().time, false);
        }
        departureFragment.requestModel.setRequest(params);
        if (showResults) {
            // With network the fragment becomes the new root, without network it is pushed on top;
            // results are then opened in either case.
            if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                navigation.pushRoot(departureFragment, null, "departure", 12);
            } else {
                navigation.push(departureFragment, null, "departure", 12);
            }
            departureFragment.openResults(activity, navigation, origin, replaceCurrent, "departure");
        } else {
            navigation.push(departureFragment, null, "departure", 12);
        }
    }

    /**
     * Runs a push request. If it fails because the registration is missing on the server,
     * the device is registered again and the request is retried.
     */
    public static <T> T runWithPushRetry(Context context, PushRequest<T> run) throws PushException {
        // Only codes -10 and -9 lead to a new attempt; any other PushException is passed on. After
        // re-registering, reset prepares the request for exactly one more run, and a second
        // failure reaches the caller.
        try {
            return run.run();
        } catch (PushException e) {
            int code = e.code;
            if (code != -10 && code != -9) {
                throw e;
            }
            PushRegistrationHandler.getInstance().register(context, false);
            run.reset();
            return run.run();
        }
    }

    /**
     * Agreement is needed only when PUSH_USER_AGREEMENT_REQUIRED is true or missing, the user has
     * not agreed, and push is not already in use. A stored line subscription or reminder therefore
     * removes the need to ask.
     */
    public static boolean needsUserAgreement(Context context) {
        return MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", true) &&
                !HciServices.hasUserAgreed(context) &&
                !isPushAvailable(context);
    }

    public static void registerPushIfNeeded(Context context, boolean withGeosegmentation) {
        PushRegistrationHandler service = PushRegistrationHandler.getInstance();
        // Registration starts only when the device is not yet registered.
        if (!service.isRegistered(context)) {
            service.register(context, withGeosegmentation);
        }
    }

    public static boolean isPushAvailable(Context context) {
        // Push counts as in use when line push is enabled, when a line subscription is stored, or
        // when any reminder exists.
        return MainConfig.instance.isLinePushEnabled() ||
                !PushStore.getLineSubscriptions(context).isEmpty() ||
                ReminderStore.hasReminders(context);
    }

    public static boolean hasHciExtension() {
        return MainConfig.instance.properties.values.containsKey("HCI_EXT");
    }

    public static boolean isPushRegistrationAllowed(Context context) {
        // Registration is allowed when forced by PUSH_FORCE_REGISTRATION_UPDATE_ON_START, when
        // push is already in use, or when the user has agreed and PUSH_USER_AGREEMENT_REQUIRED is
        // set. That key defaults to false here but to true in needsUserAgreement, so with the key
        // missing, agreement alone does not allow registration.
        return MainConfig.instance.getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false) ||
                isPushAvailable(context) ||
                HciServices.hasUserAgreed(context) && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false);
    }

    public static void notifyResult(LocationResultListener resultListener, List result) {
        // Passes the list to the listener on the calling thread.
        resultListener.onResult(result);
    }

    public static void postError(@NonNull RequestListener listener, ErrorCode error) {
        // The listener must be non-null and is called on the UI thread; callers check for null
        // first.
        AppUtils.runOnUiThread(() -> listener.onError(error));
    }

    /**
     * Unsubscribes the user with all subscriptions.
     *
     * @param context    Context for accessing the service.
     * @param connection performs the server request
     */
    public static void unsubscribeUser(Context context, RequestConnection connection) {
        try {
            // The user id is read before any check. Here the HCI check comes after the
            // registration check, so a non-HCI setup reports the earlier failures first.
            String userId = HciServices.getUserId(context);
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!isPushRegistrationAllowed(context)) {
                throw new PushException(-3, "unsubscribe called when registration on server is not allowed.");
            }
            if (!MainConfig.instance.isHciPush()) {
                throw new IllegalStateException("Only supported with HCI push");
            }

            PushService defaultService = HciServices.getPushService(context);
            HciConnection hciConnection = new HciConnection(context);
            LinkedList<HCIServiceRequestFrame> svcReqL = new LinkedList<>();
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(defaultService.createConfig());
            // The frame uses the user-wide delete method with a SubscrDelete request that carries
            // only the user id.
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_DELETE);
            HCIServiceRequest_SubscrDelete req = new HCIServiceRequest_SubscrDelete();
            req.setUserId(userId);
            frame.setReq(req);
            frame.setId("0");
            svcReqL.add(frame);

            HCIRequest request = defaultService.createRequest();
            request.setSvcReqL(svcReqL);

            PushResultHandler pushHandler = defaultService.handler;
            HCIResult result = hciConnection.execute(connection, request, null);

            // Errors and results are checked by the push handler first. Only a first result of the
            // user-delete type is tested for an OK code, and a result of any other type passes.
            pushHandler.checkErrors(result);
            pushHandler.checkResults(result);
            HCIServiceResult res = result.getSvcResL().get(0).getRes();
            if (res instanceof HCIServiceResult_SubscrUserDelete) {
                if (((HCIServiceResult_SubscrUserDelete) res).getResult().getResultCode() != HCISubscrResultCode.OK) {
                    throw new PushException(-2, "Result error");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes all subscriptions of the user.
     *
     * @param context    Context for accessing the service.
     * @param connection performs the server request
     */
    public static void unsubscribeAll(Context context, RequestConnection connection) {
        try {
            String userId = HciServices.getUserId(context);
            // listSubscriptionIds runs its own checks first and returns an empty list when
            // registration is not allowed, in which case nothing is deleted.
            List<String> subIDs = listSubscriptionIds(context, userId, connection);
            if (subIDs.size() > 0) {
                if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                    throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
                }
                if (needsUserAgreement(context)) {
                    throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
                }
                if (!isPushRegistrationAllowed(context)) {
                    throw new PushException(-3, "unsubscribe called when registration on server is not allowed.");
                }
                if (!MainConfig.instance.isHciPush()) {
                    throw new IllegalStateException("Only supported with HCI push");
                }

                PushService defaultService = HciServices.getPushService(context);
                HciConnection hciConnection = new HciConnection(context);
                LinkedList<HCIServiceRequestFrame> svcReqL = new LinkedList<>();
                int i = 0;
                // One delete frame per id, with frame ids "0", "1", … in list order. Ids are
                // parsed as integers, so a non-numeric id throws NumberFormatException before
                // anything is sent.
                for (String subID : subIDs) {
                    HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
                    frame.setCfg(defaultService.createConfig());
                    frame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
                    HCIServiceRequest_SubscrDelete req = new HCIServiceRequest_SubscrDelete();
                    req.setUserId(userId);
                    req.setSubscrId(Integer.parseInt(subID));
                    frame.setReq(req);
                    frame.setId("" + i);
                    svcReqL.add(frame);
                    i++;
                }
                HCIRequest request = defaultService.createRequest();
                request.setSvcReqL(svcReqL);
                PushResultHandler pushHandler = defaultService.handler;
                HCIResult result = hciConnection.execute(connection, request, null);
                pushHandler.checkErrors(result);
                pushHandler.checkResults(result);
                // All deletes go in one request, and any frame without an OK code fails the whole
                // call with -2, including deletions that succeeded earlier in the list.
                for (HCIServiceResultFrame resFrame : result.getSvcResL()) {
                    HCIServiceResult res = resFrame.getRes();
                    if (res instanceof HCIServiceResult_SubscrDelete) {
                        if (((HCIServiceResult_SubscrDelete) res).getResult().getResultCode() != HCISubscrResultCode.OK) {
                            throw new PushException(-2, "Result error");
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runIfUserAgreed(@NonNull Context context, @NonNull final Runnable runnable) {
        // When agreement is needed a yes/no dialog asks first and the runnable waits for the
        // accept listener; the text differs between HCI push and the JSON server. Otherwise the
        // runnable runs at once on the calling thread.
        if (needsUserAgreement(context)) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(MainConfig.instance.isHciPush() ? R.string.haf_push_user_agreement : R.string.haf_push_user_agreement_legacy))
                    .setPositiveButton(
                            R.string.haf_yes,
                            new AgreementAcceptListener(context, runnable)
                    )
                    .setNegativeButton(
                            R.string.haf_no,
                            new AgreementDeclineListener(context)
                    )
                    .show();
        } else {
            runnable.run();
        }
    }

    /**
     * Delete a feed.
     *
     * @param context    Context for accessing the service.
     * @param connection performs the server request
     * @param userId     The userId
     * @param feedId     identifies the feed to delete
     */
    public static String deleteFeed(Context context, RequestConnection connection, String userId, String feedId) {
        try {
            // Feeds depend on feature bit 16 alone, not on the general push check.
            if (!MainConfig.instance.isPushFeatureEnabled(16)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!isPushRegistrationAllowed(context)) {
                throw new PushException(-3, context.getResources().getString(R.string.haf_error_push_reg_missing));
            }

            if (MainConfig.instance.isHciPush()) {
                PushService defaultService = HciServices.getPushService(context);
                // With HCI push the feed is removed with the same unsubscribe request as a
                // subscription.
                HCIRequest request = defaultService.createUnsubscribeRequest(userId, feedId);
                HciConnection handler = new HciConnection(context);
                return defaultService.handler.parseSubscriptionId(handler.execute(connection, request, null));
            } else {
                JSONObject json = new JSONObject();
                // the feed id is sent as subscriptionId
                json.put("subscriptionId", feedId);
                // Deletion goes through parseSubscriptionResult, so a feed the server no longer
                // knows still returns its id.
                json.put("userId", userId);
                String url = buildPushUrl("feeds/delete").getUrl() + "?" + json.toString();
                JSONObject jsonResult = fetchJson(connection, url);
                return parseSubscriptionResult(context, jsonResult);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean applyLocationResult(Context context, HCIRequest request, Location location, LocationInfoType locType, RequestConnection connection, RequestListener listener, LocationService service, boolean updateSubscriptions) {
        // The ordinal must match the one used to build the request: 0 reads location details and 1
        // a network graph. Other ordinals return false without executing the request.
        switch (locType.ordinal()) {
            case 0: {
                LocationResultHandler hciLocHandler = service.handler;
                HCIResult result = new HciConnection(context).execute(connection, request, listener);
                if (result != null && result.getSvcResL().size() != 0) {
                    HCIServiceResultFrame resFrame = result.getSvcResL().get(0);
                    // The error goes straight to the listener on the calling thread, so the
                    // listener must be non-null here. The method still returns true.
                    if (resFrame.getErr() != HCIServiceError.OK) {
                        listener.onError(HciConverter.toErrorCode(result, resFrame.getErr()));
                    }
                    if (resFrame.getRes() != null) {
                        List<HCILocation> locL = ((HCIServiceResult_LocDetails) resFrame.getRes()).getLocL();
                        HCICommon common = ((HCIServiceResult_LocDetails) resFrame.getRes()).getCommon();
                        // Details are applied only for exactly one returned location and an OK or
                        // absent error code; the frame's result is taken to be a LocDetails
                        // result.
                        if (locL != null && locL.size() == 1 && (resFrame.getErr() == HCIServiceError.OK || resFrame.getErr() == null)) {
                            hciLocHandler.applyDetails(locL.get(0), common, location, updateSubscriptions);
                        }
                    }
                }
                return true;
            }
            case 1:
                try {
                    NetworkGraph graph = null;
                    HCIResult result = new HciConnection(context).execute(connection, request, listener);
                    if (result != null && result.getSvcResL().size() != 0) {
                        HCIServiceResultFrame resFrame = result.getSvcResL().get(0);
                        if (resFrame.getRes() instanceof HCIServiceResult_LocGraph) {
                            graph = new NetworkGraph((HCIServiceResult_LocGraph) resFrame.getRes());
                        }
                    }
                    // Without a LocGraph result the graph is set to null, clearing any earlier
                    // one.
                    location.setNetworkGraph(graph);
                } catch (ParseException e) {
                    // the network graph stays unchanged
                }
                return true;
            default:
                return false;
        }
    }

    public static boolean loadLocationDetails(Context context, Location location, LocationInfoType locType, RequestConnection connection, RequestListener listener, boolean updateSubscriptions) {
        // Nothing is loaded for a null location, in offline mode or without HCI; the result is
        // then false and the listener is not called.
        if (location != null && !OfflineMode.getInstance().isEnabled() && MainConfig.instance.useHci()) {
            try {
                LocationService service = HciServices.getLocationService(context);
                return applyLocationResult(context, buildHciLocationRequest(location, service, locType), location, locType, connection, listener, service, updateSubscriptions);
            } catch (Throwable exc) {
                // A cancelled request returns false silently; other failures are converted to an
                // error code and posted to the listener if there is one.
                if (exc instanceof RequestException && ((DefaultConnection) connection).isCancelled()) {
                    return false;
                }
                if (listener != null) {
                    postError(listener, CommonUtils.toErrorCode(exc));
                }
                return false;
            }
        }
        return false;
    }

    public static Vector<MapStation> loadLocationsForMap(Context context, Map<String, Location> locations, RequestConnection connection, RequestListener listener) {
        Vector<MapStation> mapStations = new Vector<>();
        // A null or empty map, or a setup without HCI, returns an empty vector without sending a
        // request.
        if (locations == null || locations.isEmpty() || !MainConfig.instance.useHci()) {
            return mapStations;
        }

        try {
            LocationService service = HciServices.getLocationService(context);
            HCIRequest request = service.createMapStationsRequest(locations);
            HCIResult result = new HciConnection(context).execute(connection, request, listener);
            // The vector is replaced only after a successful parse, so every failure path returns
            // the empty vector created above.
            mapStations = service.handler.parseMapStations(result);
        } catch (Throwable exc) {
            if (exc instanceof RequestException && ((DefaultConnection) connection).isCancelled()) {
                return mapStations;
            }
            if (listener != null) {
                postError(listener, CommonUtils.toErrorCode(exc));
            }
        }
        return mapStations;
    }

    /**
     * Perform a location request for multiple locations.
     *
     * @param context  Context for accessing the service.
     * @param requests A list of requests
     * @return The results of all requests.
     */
    public static Vector<Location> getLocationsForRequests(@NonNull Context context, @NonNull RequestConnection connection, @NonNull LocationRequest... requests) {
        DefaultConnection defaultConnection = (DefaultConnection) connection;
        // A cancelled connection returns null, not an empty vector. The cast requires a
        // DefaultConnection.
        if (defaultConnection.isCancelled()) {
            return null;
        }

        if (MainConfig.instance.useHci() && AppUtils.isNetworkAvailable(context) && !OfflineMode.getInstance().isEnabled()) {
            // Passing no listener means online errors are not reported and yield an empty vector.
            return fetchLocations(context, defaultConnection, null, requests);
        } else if (MainConfig.instance.isOfflineSearchEnabled()) {
            Vector<Location> results = new Vector<>();
            // The offline path uses only the first request.
            if (requests.length > 0) {
                LocationRequest request = requests[0];
                Location toRefine = request.location;

                int ordinal = request.searchType.ordinal();
                // The search type ordinal sets the radius: 1 gives 2, 2 gives 7, and every other
                // ordinal gives 1.
                int maxRadius = ordinal != 1 ? ordinal != 2 ? 1 : 7 : 2;

                // A box request without a location searches around the box centre, the mean of the
                // corner coordinates in E6 units: longitudes 13,000,000 and 14,000,000 give
                // 13,500,000.
                if (toRefine == null && request.byBoundingBox) {
                    int longitude = ((request.topLeft.getLongitudeE6() + request.bottomRight.getLongitudeE6()) / 2);
                    int latitude = ((request.topLeft.getLatitudeE6() + request.bottomRight.getLatitudeE6()) / 2);
                    toRefine = new Location("centerofboundingbox", longitude, latitude);
                }

                // A text request (type 0, no box) runs a radius search around the location; box
                // and nearby requests run a search around it. Both report to a
                // LocationSearchCallback built from the context.
                if (request.type == 0 && !request.byBoundingBox) {
                    OfflineSearch.search(toRefine, maxRadius, true, -1, new LocationSearchCallback(context));
                } else {
                    OfflineSearch.searchAround(toRefine, new LocationSearchCallback(context));
                }
            }
            return results;
        } else {
            return new Vector<>();
        }
    }

    @Deprecated
    public static Vector<Location> fetchLocations(Context context, RequestConnection connection, RequestListener listener, LocationRequest... requests) {
        Vector<Location> results = new Vector<>();

        try {
            // Each request becomes a text search when its type is 0 and it has no box, otherwise a
            // box or nearby search, and the results are appended in request order.
            for (LocationRequest request : requests) {
                Vector<Location> requestResult;
                if (request.type == 0 && !request.byBoundingBox) {
                    requestResult = fetchLocationsFromServer(context, request, connection, listener);
                } else {
                    requestResult = fetchLocationsByBox(context, request, connection, listener);
                }

                // fallback if the server did not resolve the location
                if (requestResult.size() == 1 && requestResult.elementAt(0).isToRefine()) {
                    LocationRequest fallBackRequest = new LocationRequest(request);
                    fallBackRequest.location = requestResult.elementAt(0);
                    requestResult = fetchLocationsFromServer(context, fallBackRequest, connection, listener);
                }

                results.addAll(requestResult);
            }
        } catch (Throwable exc) {
            if (listener != null) {
                postError(listener, CommonUtils.toErrorCode(exc));
            }
            results = new Vector<>();
        }
        return results;
    }

    public static Vector<Location> fetchLocationsByBox(Context context, LocationRequest request, RequestConnection connection, RequestListener listener) {
        // HCI is used when it is enabled, offline mode is off, and the device is online or offline
        // search is disabled. A box request asks for locations inside the box, any other request
        // for locations near the request's location.
        if (MainConfig.instance.useHci() && !OfflineMode.getInstance().isEnabled()
                && (AppUtils.isNetworkAvailable(context) || !MainConfig.instance.isOfflineSearchEnabled())) {
            LocationService hciService = HciServices.getLocationService(context);
            HCIRequest hciRequest;
            if (request.byBoundingBox) {
                hciRequest = hciService.createBoxRequest(request);
            } else {
                hciRequest = hciService.createNearbyRequest(request);
            }

            // withFilter is passed to the parser as given.
            return hciService.handler.parseLocations(new HciConnection(context).execute(connection, hciRequest, listener),
                    request.withFilter);
        }
        // Reached when HCI is off, offline mode is on, or the device is offline while offline
        // search is enabled. Offline results go to a LocationSearchCallback, and this method
        // returns the empty vector below in every such case.
        if (MainConfig.instance.isOfflineSearchEnabled()) {
            if (!request.byBoundingBox) {
                OfflineSearch.searchAround(request.location, new LocationSearchCallback(context));
            } else {
                GeoPoint topLeft = request.topLeft;
                GeoPoint bottomRight = request.bottomRight;

                new LocationSearchCallback(context);

                int centerLong;
                int tLong = topLeft.getLongitudeE6();
                int bRLong = bottomRight.getLongitudeE6();
                // handle boxes crossing the date line
                if (tLong > 0 && bRLong < 0) {
                    if (tLong < -bRLong) {
                        centerLong = (tLong + bRLong + 360000000) / 2;
                    } else {
                        centerLong = (tLong + bRLong - 360000000) / 2;
                    }
                } else {
                    centerLong = (tLong + bRLong) / 2;
                }
                int centerLat = (topLeft.getLatitudeE6() + bottomRight.getLatitudeE6()) / 2;
                int radius = GeoUtils.distance(topLeft, bottomRight) / 2;
                new Vector<Location>();
                HciConverter.searchNearbyOffline();
            }
        }
        return new Vector<>();
    }

    public static Vector<Location> fetchLocationsFromServer(Context context, LocationRequest request, RequestConnection connection, RequestListener listener) {
        // The server is used when HCI is enabled, offline mode is off, and the device is online or
        // offline location search is disabled; the parser runs without the filter flag.
        if (MainConfig.instance.useHci() && !OfflineMode.getInstance().isEnabled()
                && (AppUtils.isNetworkAvailable(context) || !MainConfig.instance.isOfflineLocationSearchEnabled())) {
            LocationService service = HciServices.getLocationService(context);
            HCIRequest hciRequest = service.createSearchRequest(request);
            return service.handler.parseLocations(new HciConnection(context).execute(connection, hciRequest, listener),
                    false);
        } else if (MainConfig.instance.isOfflineSearchEnabled()) {
            Location loc = request.location;
            LocationSearchCallback filter = new LocationSearchCallback(context);
            OfflineSearch.searchAround(loc, filter);

            return null;
        } else {
            return new Vector<>();
        }
    }

    public static String addRssFeed(Context context, RequestConnection connection, String channelId, String feedUrl, boolean withGeoSegmentation) {
        try {
            // Feeds need feature bit 16. The channel id must be non-empty, and the device must end
            // up registered after registerPushIfNeeded, or -3 is thrown.
            if (!MainConfig.instance.isPushFeatureEnabled(16)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead.");
            }
            if (TextUtils.isEmpty(channelId)) {
                throw new PushException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
            }

            registerPushIfNeeded(context, withGeoSegmentation);
            if (!PushRegistrationHandler.getInstance().isRegistered(context)) {
                throw new PushException(-3, context.getString(R.string.haf_error_push_reg_title));
            }

            String userId = HciServices.getUserId(context);
            if (MainConfig.instance.isHciPush()) {
                // With HCI push the feed is added through AddFeedRequest under the retry wrapper,
                // which returns the new id.
                return runWithPushRetry(context, new AddFeedRequest(userId, context, feedUrl, connection));
            } else {
                // On the JSON path a FEED template from the haf_json resource is filled in. It
                // must contain feed.notification.channels.PUSH_ANDROID, otherwise getJSONObject
                // throws a JSONException. The channel id goes in as registrationId, and the id in
                // the server's answer is returned.
                String data = (String) AppUtils.readJsonResources(context, "haf_json").get("FEED");
                JSONObject dataObj = new JSONObject(data);
                JSONObject subscriptionObj = dataObj.getJSONObject("feed");
                subscriptionObj.put("userId", userId);
                JSONObject androidObj = subscriptionObj.getJSONObject("notification").getJSONObject("channels")
                        .getJSONObject("PUSH_ANDROID");
                androidObj.put("registrationId", channelId);
                androidObj.put("packageName", context.getPackageName());
                subscriptionObj.put("feedUrl", feedUrl);
                String url = buildPushUrl("feeds/save").getUrl() + "?" + dataObj.toString();
                JSONObject jsonResult = fetchJson(connection, url);
                return parseSubscriptionId(context, jsonResult);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void applyJourneyUpdate(Context context, JourneyRequestParams originalRequest, RequestConnection connection, RequestListener listener) {
        // Without HCI the method returns at once and the listener is not called at all.
        if (!MainConfig.instance.useHci()) {
            return;
        }
        Resources res = context.getResources();
        JourneyDetailsService defService = new JourneyDetailsService(AppUtils.getClientId(), res.getString(R.string.haf_config_language_key3), HciServices.getHciVersion(), HciServices.getHciExtension(), HciServices.getClientConfig(context));

        try {
            HCIRequest request = defService.createRequest(originalRequest);
            HCIResult result = new HciConnection(context).execute(connection, request, listener);
            // The handler applies the result for the context. onComplete reaches the listener on
            // the UI thread only after that has succeeded, and any failure is posted as an UNKNOWN
            // error instead.
            defService.handler.apply(result, context);
            if (listener != null) {
                AppUtils.runOnUiThread(listener::onComplete);
            }
        } catch (Throwable exc) {
            if (listener != null) {
                String message = exc.getMessage();
                postError(listener, CommonUtils.createErrorCode(exc, message == null ? "" : message, ErrorCode.Type.UNKNOWN));
            }
        }
    }

    /**
     * Subscribe to get push messages.
     *
     * @param context      a valid {@link Context} object
     * @param connection   performs the server request
     * @param subscription the parameters for subscription
     * @return the subscription id
     */
    public static String subscribe(Context context, RequestConnection connection, PushSubscription subscription) {
        try {
            // Checks feature and agreement, then registers the device with geo-segmentation if
            // needed and requires the registration to have succeeded before going on.
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, "subscribe called without user agreement. Please use runIfUserHasAgreed instead.");
            }

            registerPushIfNeeded(context, true);
            if (!PushRegistrationHandler.getInstance().isRegistered(context)) {
                throw new PushException(-3, context.getString(R.string.haf_error_push_reg_title));
            }

            // look for an already stored subscription with the same parameters
            boolean duplicate = false;
            // Two duplicate checks exist. HCI push with type 2 compares checksums; otherwise only
            // type 3 is checked, by comparing the stored request parameters. Any other type is
            // never a duplicate. In both checks the subscription's own id is skipped, so editing a
            // subscription does not count as a copy.
            if (!MainConfig.instance.isHciPush() || subscription.getType() != 2) {
                if (subscription.getType() == 3) {
                    ConnectionRequestParams reconstruction = subscription.getReconstruction();
                    String weekdays = PushStore.formatWeekdays(subscription.getWeekdays());
                    if (reconstruction != null) {
                        int layerType = reconstruction.layerType;
                        int timeOfDay = reconstruction.time.getTimeOfDay();
                        Location start = reconstruction.location;
                        Location destination = reconstruction.destination;
                        Location[] vias = reconstruction.vias;

                        Vector<String> ids = PushStore.getSubscriptionIds(context);
                        KeyValueStore pushSubscriptionSettings = StorageFactory.open("push");
                        for (String id : ids) {
                            // skip the subscription being updated
                            if (id.equals(subscription.getId())) {
                                continue;
                            }
                            PreferencesStore settings = (PreferencesStore) pushSubscriptionSettings;
                            // A stored entry can only match if it has the same weekday string; its
                            // request parameters are read from the id's ".RP" key.
                            if (weekdays.equals(settings.get(id + ".SELECTEDWEEKDAYS"))) {
                                ConnectionRequestParams storedConnection = RequestParams.fromKey(ConnectionRequestParams.class, settings.get(id + ".RP"));
                                Map<String, HciOptionHandler> hciOptionHandler = HciServices.getOptionHandlers(context);
                                // Start, destination and vias must be equal, the vias compared
                                // element by element. Option handlers are applied to both requests
                                // before their options are compared.
                                if (storedConnection != null && storedConnection.location.equals(start)
                                        && storedConnection.destination.equals(destination)
                                        && Arrays.equals(storedConnection.vias, vias)) {
                                    HciConverter.applyOptionHandlers(storedConnection, hciOptionHandler);
                                    HciConverter.applyOptionHandlers(reconstruction, hciOptionHandler);

                                    List<ConnectionOption> connCriteria1 = storedConnection.options;
                                    List<ConnectionOption> connCriteria2 = reconstruction.options;
                                    // Two null option lists match and exactly one null list does
                                    // not. Otherwise every stored option needs a new option with
                                    // the same toString. The test is one way: a new list with
                                    // extra options still matches.
                                    boolean identicalCriteria = connCriteria1 == null && connCriteria2 == null;

                                    if (!identicalCriteria) {
                                        if (connCriteria1 != null && connCriteria2 != null) {
                                            identicalCriteria = true;
                                            for (ConnectionOption criteria1 : connCriteria1) {
                                                boolean identicalListElement = false;
                                                for (ConnectionOption criteria2 : connCriteria2) {
                                                    if (criteria1.toString().equals(criteria2.toString())) {
                                                        identicalListElement = true;
                                                    }
                                                }
                                                if (!identicalListElement) {
                                                    identicalCriteria = false;
                                                    break;
                                                }
                                            }
                                        } else {
                                            identicalCriteria = false;
                                        }
                                    }

                                    // same layer type and same time
                                    if (identicalCriteria && storedConnection.layerType == layerType
                                            && storedConnection.time.getTimeOfDay() == timeOfDay) {
                                        // A stored Mon–Fri 07:30 request from A to B with the same
                                        // layer type and options makes a new identical one a
                                        // duplicate, rejected below with -8.
                                        duplicate = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String checksum = subscription.getChecksum();
                String checksumAnyDay = subscription.getChecksumAnyDay();
                String weekdays = PushStore.formatWeekdays(subscription.getWeekdays());
                Vector<String> ids = PushStore.getSubscriptionIds(context);
                KeyValueStore pushSubscriptionSettings = StorageFactory.open("push");
                for (String id : ids) {
                    if (!id.equals(subscription.getId())) {
                        PreferencesStore settings = (PreferencesStore) pushSubscriptionSettings;
                        // Either the checksum and the weekdays both match, or the any-day checksum
                        // matches with the same weekdays, provided those are not "0000000".
                        if (checksum.equals(settings.get(id + ".CHECKSUM")) && weekdays.equals(settings.get(id + ".SELECTEDWEEKDAYS"))
                                || checksumAnyDay.equals(settings.get(id + ".CHECKSUMANYDAY")) && !"0000000".equals(weekdays)
                                && settings.get(id + ".SELECTEDWEEKDAYS").equals(weekdays)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
            }
            if (duplicate) {
                throw new PushException(-8, context.getString(R.string.haf_error_push_duplicate));
            }

            String userId = HciServices.getUserId(context);
            if (MainConfig.instance.isHciPush()) {
                // A new subscription without channels is sent to the user's default channel; when
                // there is no default channel the list stays empty.
                if (subscription.getId() == null && subscription.getChannelIds().size() == 0) {
                    // subscribe to the default channel
                    ArrayList<String> iDStrings = new ArrayList<>();

                    PushChannel prodChannel = HciServices.getDefaultChannel(userId);

                    if (prodChannel != null) {
                        iDStrings.add(prodChannel.getId());
                    }

                    subscription.setChannelIds(iDStrings);
                }

                return runWithPushRetry(context, new SubscribeRequest(context, subscription, userId, connection));
            }

            // The JSON server needs the device registration id; an empty one is a -3 error.
            String registrationId = PushRegistrationHandler.getInstance().getRegistrationId(context);
            if (TextUtils.isEmpty(registrationId)) {
                throw new PushException(-3, context.getString(R.string.haf_error_push_reg_title));
            }

            // Type 3 is a connection bundle. Its JSON template gets the user id, language,
            // registration id and package name; the template must have the
            // subscription.notification.channels.PUSH_ANDROID path or the casts and gets throw.
            if (subscription.getType() == 3) {
                JsonSubscription subscrBundle = (JsonSubscription) subscription;
                String data = subscrBundle.json;
                JSONTokener tokener = new JSONTokener(data);
                JSONObject dataObj = (JSONObject) tokener.nextValue();
                JSONObject subscriptionObj = (JSONObject) dataObj.get("subscription");
                subscriptionObj.put("userId", userId);
                JSONObject notificationObj = (JSONObject) subscriptionObj.get("notification");
                notificationObj.put("language", context.getString(R.string.haf_config_language_key2));
                JSONObject channelsObj = (JSONObject) notificationObj.get("channels");
                JSONObject androidObj = (JSONObject) channelsObj.get("PUSH_ANDROID");
                androidObj.put("registrationId", registrationId);
                androidObj.put("packageName", context.getPackageName());

                TripSearchService system = HciServices.getTripSearchService(context);
                // remove the remote ids
                ConnectionRequestParams originalJourney = subscrBundle.reconstruction;
                // Remote ids are cleared on start, destination, vias and intermediate locations
                // before the trip search is built. The reconstruction stored in the subscription
                // is changed in place.
                originalJourney.location.setRemoteId(null);
                originalJourney.destination.setRemoteId(null);
                for (int i = 0; i < originalJourney.vias.length; i++) {
                    if (originalJourney.vias[i] != null) {
                        originalJourney.vias[i].setRemoteId(null);
                    }
                }

                for (int i = 0; i < originalJourney.intermediateLocations.length; i++) {
                    if (originalJourney.intermediateLocations[i] != null) {
                        originalJourney.intermediateLocations[i].setRemoteId(null);
                    }
                }

                // The trip search request is serialized and its "TripSearch" frame's req object is
                // copied into the bundle; no such frame is a -2 error. The HCI version and any
                // extension go next to it under tripSearchHCI.
                HCIRequest tripSearchRequest = system.createRequest(originalJourney, null);
                String requestStr = new HciConnection(context).serializer.toJson(tripSearchRequest);

                JSONTokener tokener2 = new JSONTokener(requestStr);
                JSONObject fullRequestObj = (JSONObject) tokener2.nextValue();
                JSONArray requestArray = fullRequestObj.getJSONArray("svcReqL");
                JSONObject tripSearchRequestObj = null;
                for (int i = 0; i < requestArray.length(); i++) {
                    JSONObject requestObj = requestArray.getJSONObject(i);
                    if ("TripSearch".equals(requestObj.optString("meth"))) {
                        tripSearchRequestObj = requestObj.getJSONObject("req");
                        break;
                    }
                }
                if (tripSearchRequestObj == null) {
                    throw new PushException(-2, null);
                }

                JSONObject connectionObj = subscriptionObj.getJSONObject("connection");
                connectionObj.put("tripSearch", tripSearchRequestObj);

                JSONObject hciObj = new JSONObject();
                hciObj.put("ver", fullRequestObj.getString("ver"));
                if (fullRequestObj.optString("ext", null) != null) {
                    hciObj.put("ext", fullRequestObj.getString("ext"));
                }
                connectionObj.put("tripSearchHCI", hciObj);
                connectionObj.put("tripSearch", tripSearchRequestObj);

                // The filled-in JSON is written back to the subscription before sending, so the
                // object holds exactly what was posted.
                subscrBundle.json = dataObj.toString();

                String url = buildPushUrl("cbundles/save").getUrl() + "?" + subscrBundle.json;
                JSONObject jsonResult = fetchJson(connection, url);
                return parseSubscriptionId(context, jsonResult);
            } else if (subscription.getType() == 2) {
                // Type 2 is filled in like type 3 but gets no trip search and is posted to
                // subscriptions/save.
                JsonSubscription subscrBundle = (JsonSubscription) subscription;
                String data = subscrBundle.json;
                JSONTokener tokener = new JSONTokener(data);
                JSONObject dataObj = (JSONObject) tokener.nextValue();
                JSONObject subscriptionObj = (JSONObject) dataObj.get("subscription");
                subscriptionObj.put("userId", userId);
                JSONObject notificationObj = (JSONObject) subscriptionObj.get("notification");
                notificationObj.put("language", context.getString(R.string.haf_config_language_key2));
                JSONObject channelsObj = (JSONObject) notificationObj.get("channels");
                JSONObject androidObj = (JSONObject) channelsObj.get("PUSH_ANDROID");
                androidObj.put("registrationId", registrationId);
                androidObj.put("packageName", context.getPackageName());

                subscrBundle.json = dataObj.toString();
                String url = buildPushUrl("subscriptions/save").getUrl() + "?" + subscrBundle.json;
                JSONObject jsonResult = fetchJson(connection, url);
                return parseSubscriptionId(context, jsonResult);
            } else {
                throw new IllegalArgumentException("Push Type not supported");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static SubscriptionResult getSubscriptionByType(Context context, RequestConnection connection, String userId, Vector<String> subscriptionIds, int type) {
        try {
            if (!MainConfig.instance.isPushFeatureEnabled(Integer.MAX_VALUE)) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            // When registration is not allowed the result is an empty SubscriptionResult and no
            // request is made.
            if (!isPushRegistrationAllowed(context)) {
                return new EmptySubscriptionResult();
            }

            if (MainConfig.instance.isHciPush()) {
                // HCI push needs the user's default channel; without it the setup counts as
                // incomplete (-4). A null HCI result gives null.
                PushChannel channel = HciServices.getDefaultChannel(userId);
                if (channel == null) {
                    throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
                }
                PushService defaultService = HciServices.getPushService(context);
                HCIRequest request = defaultService.createSubscriptionDetailsRequest(userId, subscriptionIds, channel.getId());
                HciConnection handler = new HciConnection(context);
                HCIResult result = handler.execute(connection, request, null);
                return result != null ? new HciSubscriptionResult(result) : null;
            } else {
                // On the JSON path type -1 fetches all subscriptions and, with bundle push
                // enabled, attaches the bundles to them. Types 2 and 3 look up only the first id,
                // so the list must not be empty.
                if (type == -1) {
                    JsonSubscriptionList details = getSubscriptionDetails(context, connection, userId, "");
                    if (MainConfig.instance.isConnectionBundlePushEnabled()) {
                        details.bundles = getBundleById(context, connection, userId, "");
                    }
                    return details;
                }
                if (type == 2) {
                    return getSubscriptionDetails(context, connection, userId, subscriptionIds.get(0));
                }
                if (type == 3) {
                    return getBundleById(context, connection, userId, subscriptionIds.get(0));
                }
                throw new IllegalArgumentException("Type not supported");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Retrieves the connection bundle subscriptions of a user.
     *
     * @param context        Context for accessing the service.
     * @param connection     a valid {@link RequestConnection} object
     * @param userId         The userId
     * @param subscriptionId an optional subscription id, empty for all
     */
    @NonNull
    public static JsonSubscriptionList getBundleById(@NonNull Context context, @NonNull RequestConnection connection, @NonNull String userId, @NonNull String subscriptionId) {
        try {
            JSONObject json = new JSONObject();
            // An empty id leaves the key out, and the server then lists every bundle of the user.
            if (subscriptionId.length() != 0) {
                json.put("subscriptionId", subscriptionId);
            }
            json.put("userId", userId);
            String url = buildPushUrl("cbundles/show").getUrl() + "?" + json.toString();
            JSONObject jsonResult = fetchJson(connection, url);
            String resultCode = jsonResult.getString("resultCode").toUpperCase();
            switch (resultCode) {
                case "OK":
                    // An OK answer is wrapped as a subscription list of type 3; an ERROR answer
                    // always throws through throwSubscriptionError.
                    return new JsonSubscriptionList(context, jsonResult, 3);
                case "ERROR":
                    throwSubscriptionError(context, jsonResult.getString("externalError"), jsonResult.optString("externalErrorText", null));
                    return null;
                default:
                    throw new PushException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same flow as getBundleById, but against subscriptions/show and wrapped as type 2.
     */
    @NonNull
    public static JsonSubscriptionList getSubscriptionDetails(@NonNull Context context, @NonNull RequestConnection httpClient, @NonNull String userId, @NonNull String subscriptionId) {
        try {
            JSONObject json = new JSONObject();
            if (subscriptionId.length() != 0) {
                json.put("subscriptionId", subscriptionId);
            }
            json.put("userId", userId);
            String url = buildPushUrl("subscriptions/show").getUrl() + "?" + json.toString();
            JSONObject jsonResult = fetchJson(httpClient, url);
            String resultCode = jsonResult.getString("resultCode").toUpperCase();
            switch (resultCode) {
                case "OK":
                    return new JsonSubscriptionList(context, jsonResult, 2);
                case "ERROR":
                    throwSubscriptionError(context, jsonResult.getString("externalError"), jsonResult.optString("externalErrorText", null));
                    return null;
                default:
                    throw new PushException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Deprecated
    @NonNull
    public static LineSubscriptionList getLineAboList(Context context, RequestConnection connection, String userId, String userName) {
        try {
            // Only line push has to be enabled here. HCI setups are rejected with a pointer to the
            // details call.
            if (!MainConfig.instance.isLinePushEnabled()) {
                throw new PushException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (needsUserAgreement(context)) {
                throw new PushException(-7, "getLineAboList called without user agreement.");
            }

            isPushRegistrationAllowed(context);

            if (MainConfig.instance.isHciPush()) {
                throw new IllegalArgumentException("Use getSubscriptionDetails() to get HCI line push subscriptions.");
            } else {
                JSONObject json = new JSONObject();
                // A non-empty userName is sent as the subscriptionId. The answer is wrapped
                // without checking its resultCode.
                if (userName.length() != 0) {
                    json.put("subscriptionId", userName);
                }
                json.put("userId", userId);

                String url = buildPushUrl("linefeeds/show").getUrl() + "?" + json.toString();
                JSONObject jsonResult = fetchJson(connection, url);

                return new JsonLineSubscriptions(jsonResult);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to the type parameter lets checked exceptions such as PushException or
     * JSONException leave methods that do not declare them, with their original type. It never
     * returns; the RuntimeException return type lets callers write "throw sneakyThrow(x)" where a
     * value or a throw is needed.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
