package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ProductFilter;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import de.talnolor.utils.options.RequestOptionsUtils;

import talnolor.Profile;
import talnolor.ProfileManager;
import talnolor.ProfileRepository;
import talnolor.RequestParams;
import talnolor.MultiOption;
import talnolor.FilterDefaults;

import java.util.List;

/**
 * Provides a short description of the given connection options.
 */
public class ConnectionOptionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final RequestParams connectionOptions;
    public final List<ProductFilter> productFilters;

    public boolean alwaysShowProducts;
    public boolean excludeVias;

    public boolean showProfileOptions;
    public ProfileRepository profile;

    /**
     * Creates an instance of the specified connection options.
     *
     * @param context           The context to access string resources.
     * @param connectionOptions The connection options to describe.
     *
     * @deprecated Use {@link #ConnectionOptionDescriptionProvider(Context, RequestParams, List)}.
     */
    @Deprecated
    public ConnectionOptionDescriptionProvider(Context context, RequestParams connectionOptions) {
        // Falls back to the default product filters from FilterDefaults.
        this(context, connectionOptions, FilterDefaults.productFilters.getValue());
    }

    /**
     * Creates an instance of the specified connection options.
     *
     * @param context           The context to access string resources.
     * @param connectionOptions The connection options to describe.
     */
    public ConnectionOptionDescriptionProvider(Context context, RequestParams connectionOptions,
                                               List<ProductFilter> productFilters) {
        this.context = context;
        this.connectionOptions = connectionOptions;
        this.productFilters = productFilters;

        // Profiles are only looked up when CONN_OPTIONS_PROFILES is set. Otherwise profile stays
        // null and the description never mentions a profile.
        if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
            this.profile = ProfileManager.getInstance();
        }

        // Unselected products are left out unless setAlwaysShowProducts says otherwise.
        alwaysShowProducts = false;
    }

    /**
     * @param alwaysShowProducts true, if unselected products should still be shown in {@link #getOptionsDescription()}, false otherwise.
     */
    public void setAlwaysShowProducts(boolean alwaysShowProducts) {
        this.alwaysShowProducts = alwaysShowProducts;
    }

    /**
     * @param excludeVias if true, the text for the vias is ignored
     */
    public void setExcludeVias(boolean excludeVias) {
        this.excludeVias = excludeVias;
    }

    /**
     * Sets, whether active profile options should be displayed instead.
     */
    public void setShowProfileOptions(boolean showProfileOptions) {
        this.showProfileOptions = showProfileOptions;
    }

    /**
     * Returns the generic options description unless a profile is active, showProfileOptions is
     * false and option 335 is enabled for these options. In that case only the profile name is
     * shown, or a placeholder when the name is empty.
     */
    @Override
    public String getOptionsDescription() {
        Context context = this.context;

        ProfileRepository profile = this.profile;
        // Setting showProfileOptions forces the generic description even while a profile is
        // active.
        if (profile == null || profile.currentProfile() == null || showProfileOptions) {
            MultiOption gui = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options);
            return OptionDescriptionProviderFactory.createDescriptionProvider(this.context, gui, connectionOptions, alwaysShowProducts, excludeVias, productFilters).getOptionsDescription();
        }

        Profile activeProfile = profile.currentProfile();
        if (activeProfile == null) {
            return "";
        }

        if (activeProfile.getRequestParams().equalsWithFlags(335, connectionOptions)) {
            // An empty profile name is replaced by the localized no-name text.
            String profileNameOrDefault = !activeProfile.getName().isEmpty() ? activeProfile.getName() : context.getString(R.string.haf_option_active_profile_noname);
            return context.getString(R.string.haf_option_active_profile_format, profileNameOrDefault);
        }

        // just return the description provider output without any profile name
        MultiOption gui = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options);
        return OptionDescriptionProviderFactory.createDescriptionProvider(this.context, gui, connectionOptions, alwaysShowProducts, excludeVias, productFilters).getOptionsDescription();
    }
}
