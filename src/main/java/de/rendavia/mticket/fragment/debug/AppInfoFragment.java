/*
 * Builds a debug screen that lists app, backend, device, library, license and ticket-security
 * details for the active backend, and lets the user send a fuller text report through a chooser.
 * onCreateView binds six LinearLayout panels and then fills each one from
 * BackendManager.getActiveBackend(). All fill methods except the security one only append rows, so
 * they must run once per created view. Filling the security panel may start provider
 * initialisation: the fragment registers itself as listener, rebuilds that panel on success, shows
 * an error dialog on failure, and unregisters in onStop. The send button's click assembles the
 * report through getInfoString and its small helpers.
 */
package de.rendavia.mticket.fragment.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.helper.DeviceId;
import de.rendavia.mticket.helper.Helper;
import de.rendavia.mticket.helper.ManifestMetaDataKey;
import de.rendavia.mticket.helper.ManifestMetaDataSourceKt;
import de.rendavia.mticket.internal.LibraryCheck;
import de.rendavia.mticket.model.ticket.security.TicketSecurityInitialisationListener;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.model.ticket.security.motics.MoticsCertificate;
import de.rendavia.mticket.motics.MoticsAccessor;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiBadgeDouble;
import eos.uptrade.ui_components.EosUiListItem;

import androidx.core.os.ConfigurationCompat;
import haf.LocaleSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as click listener for the send button and as initialisation listener for the ticket
 * security provider.
 */
public class AppInfoFragment extends BaseFragment implements View.OnClickListener, TicketSecurityInitialisationListener {
    private static final String TAG = "AppInfoFragment";

    /**
     * Bound in onCreateView before any fill method runs; the fill methods use these panels without
     * null checks.
     */
    private LinearLayout mVersionPanel;
    private LinearLayout mCustomerPanel;
    private LinearLayout mDevicePanel;
    private LinearLayout mDependenciesPanel;
    private LinearLayout mLicensesPanel;
    /**
     * Unlike the other panels, this one is cleared and refilled when provider initialisation
     * succeeds.
     */
    private LinearLayout mSecureTicketingPanel;

    /**
     * Version panel.
     */
    private void setVersionInfos(Backend aBack) {
        // Build date comes from manifest metadata parsed with sdf, an instance field initialised
        // at construction, so it is ready here even though it is declared further down. On a
        // ParseException it falls back to Date(0), the epoch, so the row still shows a date
        // instead of failing.
        Date buildDate;
        try {
            buildDate = sdf.parse(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.BUILD_DATE));
        } catch (ParseException e) {
            buildDate = new Date(0);
            LogCat.e(TAG, "onCreateView Date ParseException" + e.getMessage());
        }
        // MEDIUM date style in the default locale, so only the date part of the parsed build time
        // is shown.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

        EosUiListItem item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        // Headline joins app name, build type and version name with single spaces.
        item.setHeadlineText(Helper.getMobileShopAppName(requireContext()) + " " + Helper.getBuildType() + " " + Helper.getMobileShopVersionName(requireContext()));
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_library));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_sdcard);
        mVersionPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        item.setHeadlineText(aBack.getMobileServiceAPIVersion());
        item.setSubtitleText(getString(R.string.eos_ms_mobile_service_api_name));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_sdcard);
        mVersionPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        item.setHeadlineText(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.BRANCH));
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_branch));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_sdcard);
        mVersionPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        // Revision and commit hash share one headline separated by " - ", with the formatted build
        // date as subtitle.
        item.setHeadlineText(getString(R.string.eos_ms_tickeos_info_title_revision) + " "
                + ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.REVISION)
                + " - " + ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.COMMIT_HASH));
        item.setSubtitleText(df.format(buildDate));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_time);
        mVersionPanel.addView(item);
    }

    /**
     * Device panel.
     */
    private void setDeviceInfos(Backend aBack) {
        EosUiListItem item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        // OS name and version are joined with a space into one headline.
        item.setHeadlineText(aBack.getOS() + " " + aBack.getOSVersion());
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_os));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_mobile);
        mDevicePanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        item.setHeadlineText(aBack.getDevice());
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_device));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_mobile);
        mDevicePanel.addView(item);
    }

    /**
     * Customer panel.
     */
    private void setCustomerInfos(Backend aBack) {
        EosUiListItem item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        item.setHeadlineText(aBack.getDisplayName());
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_cart);
        mCustomerPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle);
        // Client name and the backend's app version, which needs a context, are joined with a
        // space.
        item.setHeadlineText(aBack.getClientName() + " " + aBack.getAppVersion(requireContext()));
        item.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_cart);
        mCustomerPanel.addView(item);
    }

    /**
     * Dependency panel.
     */
    private void setDependencies() {
        // One badge per entry of LibraryCheck.LIBRARIES; the key is shown as the library name and
        // the value is what isEnabled tests.
        for (Map.Entry<String, String> library: LibraryCheck.LIBRARIES.entrySet()) {
            EosUiBadgeDouble item = new EosUiBadgeDouble(requireContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dimension is read in pixels and truncated to int; the same value is used left and
            // right, and the vertical margin is applied only below each badge.
            int margin = (int) getResources().getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal);
            params.setMargins(margin, 0, margin,
                    (int) requireContext().getResources().getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical));
            item.setLayoutParams(params);
            item.setType(EosUiBadgeDouble.Type.DOUBLE_LIGHT);
            item.setLeftText(library.getKey());
            // Enabled libraries show their version followed by a check mark; disabled ones show
            // only a cross, and getVersion is not called for them.
            item.setRightText(LibraryCheck.isEnabled(library.getValue()) ? LibraryCheck.getVersion(requireContext(), library.getKey()) + " ✔" : "❌");

            mDependenciesPanel.addView(item);
        }
    }

    /**
     * Licenses panel, sorted.
     */
    private void setLicenses(Backend aBack) {
        // Licenses pass through ListUtils.sortList, the same sorting the emailed report uses, so
        // both list them in the same order.
        for (String license : ListUtils.sortList(aBack.getLicensesArray())) {
            EosUiListItem item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, -20, -80, -20);
            item.setLayoutParams(params);
            item.setHeadlineText(license);
            mLicensesPanel.addView(item);
        }
    }

    /**
     * Ticket security panel.
     */
    private void setTicketSecurityProviderInfos(Backend aBack) {
        // Clearing first lets this method run again from onTicketSecurityInitialisationSuccessful
        // without duplicating rows.
        mSecureTicketingPanel.removeAllViews();

        // Both stay the text "none" when the backend has no ticket security provider.
        String providerName = "none";
        String securityLevel = "none";
        if (aBack.hasTicketSecurityProvider()) {
            providerName = aBack.getTicketSecurityProvider(requireContext()).getProviderName();
            securityLevel = aBack.getTicketSecurityProvider(requireContext()).getSecurityLevel().toString();
        }

        EosUiListItem item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle);
        item.setHeadlineText(providerName);
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_provider));
        mSecureTicketingPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle);
        item.setHeadlineText(securityLevel);
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_security_level));
        mSecureTicketingPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle);
        // getDeviceIdentifier may start provider initialisation as a side effect, and success
        // later calls back into this method.
        item.setHeadlineText(getDeviceIdentifier());
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_device_identifier));
        mSecureTicketingPanel.addView(item);

        item = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle);

        // Stays the literal text "null" when there is no provider or it reports no expiration
        // date; otherwise Date.toString() output is shown.
        String certValidityDate = "null";
        if (aBack.hasTicketSecurityProvider()) {
            Date date = aBack.getTicketSecurityProvider(requireContext()).getCertificateExpirationDate();
            if (date != null) {
                certValidityDate = date.toString();
            }
        }
        item.setHeadlineText(certValidityDate);
        item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_certificate_expiration_date));
        mSecureTicketingPanel.addView(item);

        // Motics providers show their certificate details on click
        if (aBack.getTicketSecurityProvider(requireContext()) instanceof MoticsAccessor) {
            // The lambda captures aBack, so the dialog reads the provider of the backend that
            // built this panel.
            item.setOnClickListener(v -> onCertificateClick(aBack, v));
        }
    }

    /**
     * Returns the provider's device identifier once initialisation is done. Before that it
     * registers this fragment as listener, starts initialisation and returns a placeholder text.
     * Without a provider it falls back to DeviceId.getHashedDeviceId.
     */
    private String getDeviceIdentifier() {
        String result;
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
            TicketSecurityProvider provider = BackendManager.getActiveBackend().getTicketSecurityProvider(requireContext());
            if (provider.isInitialisationDone()) {
                // Concatenating with "" turns the identifier into a string, yielding "null" if it
                // is null.
                result = "" + provider.getDeviceIdentifier();
            } else {
                // The listener is added before initialisation starts, so a completion reported
                // during the start call can still reach this fragment.
                provider.addInitialisationListener(this);
                provider.startInitialisation(requireContext());
                result = "Initialisation not done yet";
            }
        } else {
            result = DeviceId.getHashedDeviceId(requireContext());
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This fragment's own layout is returned; the view from the super call is not used.
        View fragmentContent = inflater.inflate(R.layout.eos_ms_fragment_app_info, container, false);
        mVersionPanel = fragmentContent.findViewById(R.id.version_panel);
        mCustomerPanel = fragmentContent.findViewById(R.id.customer_panel);
        mDevicePanel = fragmentContent.findViewById(R.id.device_panel);
        mDependenciesPanel = fragmentContent.findViewById(R.id.dependencies_panel);
        mLicensesPanel = fragmentContent.findViewById(R.id.licenses_panel);
        mSecureTicketingPanel = fragmentContent.findViewById(R.id.secure_panel);
        // Clicks on the send button go to onClick, which this fragment implements.
        fragmentContent.findViewById(R.id.btn_send).setOnClickListener(this);
        // The backend is read once here and handed to each fill method, so all panels describe the
        // same backend.
        Backend activeBackend = BackendManager.getActiveBackend();
        setVersionInfos(activeBackend);
        setCustomerInfos(activeBackend);
        setDeviceInfos(activeBackend);
        setDependencies();
        setLicenses(activeBackend);
        setTicketSecurityProviderInfos(activeBackend);
        return fragmentContent;
    }

    @Override
    public boolean isAuthenticationRequired() {
        // The screen opens without authentication.
        return false;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SEND with type message/rfc822 targets email apps. createChooser lets the user
        // pick one, with the report as body and app name plus version headline as subject.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                Helper.getMobileShopAppName(requireContext()) + " " + getString(R.string.eos_ms_tickeos_info_headline_version));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getInfoString());
        emailIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(emailIntent, getString(R.string.eos_ms_btn_send)));
    }

    /**
     * Builds the plain-text report in sections separated by blank lines: build and manifest
     * metadata, backend and device data, library info, sorted licenses, time offset, cart
     * lifetime, last sync, default payment id, anonymous type and three views of the locale. It
     * reads the active backend again instead of the one used for the panels.
     */
    private String getInfoString() {
        Backend activeBackend = BackendManager.getActiveBackend();
        StringBuilder builder = new StringBuilder();

        builder.append(Helper.getMobileShopAppName(requireContext())).append(" ");
        builder.append(Helper.getBuildType()).append(" ");
        builder.append(Helper.getMobileShopVersionName(requireContext())).append("\n");

        builder.append(getString(R.string.eos_ms_tickeos_info_subtitle_branch)).append(" ");
        builder.append(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.BRANCH)).append("\n");

        builder.append(getString(R.string.eos_ms_tickeos_info_subtitle_flavor)).append(" ");
        builder.append(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.FLAVOR)).append("\n");

        builder.append(getString(R.string.eos_ms_tickeos_info_title_revision)).append(" ");
        builder.append(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.REVISION))
                .append(" - ").append(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.COMMIT_HASH)).append("\n");

        // Same parse and epoch fallback as setVersionInfos, so unparsable metadata prints as the
        // epoch's date in the report.
        Date buildDate;
        try {
            buildDate = sdf.parse(ManifestMetaDataSourceKt.getMetaData(requireContext(), ManifestMetaDataKey.BUILD_DATE));
        } catch (ParseException e) {
            buildDate = new Date(0);
            LogCat.e(TAG, "onCreateView Date ParseException" + e.getMessage());
        }
        builder.append(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(buildDate)).append("\n");

        builder.append(requireContext().getPackageName()).append("\n");

        // The UI components version comes from a string resource, not from LibraryCheck.
        String versionText = getString(R.string.eos_ui_project_version);
        builder.append(getString(R.string.eos_ms_tickeos_info_title_eosui_version)).append(": ").append(versionText).append("\n\n");


        builder.append(activeBackend.getKey()).append("\n");
        builder.append(activeBackend.getClientName()).append("\n");
        builder.append(getString(R.string.eos_ms_mobile_service_api_name)).append(": ").append(activeBackend.getMobileServiceAPIVersion()).append("\n\n");
        builder.append(activeBackend.getOS()).append(" ").append(activeBackend.getOSVersion()).append("\n");
        builder.append(activeBackend.getDevice()).append("\n");
        // Library details here come from LibraryCheck.getLibraryInfo as one text block, not from
        // the badge list.
        builder.append(LibraryCheck.getLibraryInfo(requireContext())).append("\n\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_headline_licenses)).append(": \n");
        for (String license : ListUtils.sortList(activeBackend.getLicensesArray())) {
            builder.append(license).append("\n");
        }
        builder.append("\n\n");

        builder.append(getString(R.string.eos_ms_tickeos_info_title_offset)).append(": ").append(getFormattedServerTimeOffset()).append("\n\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_life_time)).append(": ").append(getCartProductLifeTime()).append("\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_last_sync)).append(": ").append(getLastManifestSync()).append("\n\n");

        // The default payment id is read from the local quick checkout payment repository obtained
        // through the main component.
        builder.append(getString(R.string.eos_ms_tickeos_info_title_last_payment)).append(": ")
                .append(MainComponentLocator.getMainComponent(requireContext())
                        .getQuickCheckoutPaymentRepository()
                        .getLocalDefaultPaymentId())
                .append("\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_anonymous_type)).append(": ").append(getAnonymousType()).append("\n\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_preferences)).append(": ").append(getLocalePreferences()).append("\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_configuration)).append(": ").append(getLocalesInConfiguration()).append("\n");
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_default)).append(": ").append(getDefaultLocale());
        return builder.toString();
    }

    private String getAnonymousType() {
        return ServiceUtils.getAnonymousType(requireContext());
    }

    private String getLocalesInConfiguration() {
        // All locales of the current configuration as a comma-separated tag list, for example
        // "de-DE,en-US".
        return ConfigurationCompat.getLocales(getResources().getConfiguration()).toLanguageTags();
    }

    private String getDefaultLocale() {
        // Only the first configuration locale, as a single language tag.
        return getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    private String getLocalePreferences() {
        // Locales held by LocaleSettings.current, which may differ from the configuration locales
        // reported by the two methods above.
        return LocaleSettings.current.getLocaleList().toLanguageTags();
    }

    /**
     * Formats the network time offset in milliseconds as days, hours, minutes and seconds of its
     * absolute value, each modulo the next larger unit, with a sign prefix. Example: -90061000 ms
     * gives 1 day, 25 % 24 = 1 h, 1501 % 60 = 1 min and 90061 % 60 = 1 s, so "-01d:01h:01m:01s".
     * The fixed locale keeps the number format independent of the device locale.
     */
    private String getFormattedServerTimeOffset() {
        long offset = MainComponentLocator.getMainComponent(requireContext()).getNetworkTimeUtils().getNetworkTimeOffset();
        long absoluteValue = Math.abs(offset);
        String time = String.format(Locale.GERMANY, "%02dd:%02dh:%02dm:%02ds",
                TimeUnit.MILLISECONDS.toDays(absoluteValue),
                TimeUnit.MILLISECONDS.toHours(absoluteValue) % TimeUnit.DAYS.toHours(1),
                TimeUnit.MILLISECONDS.toMinutes(absoluteValue) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(absoluteValue) % TimeUnit.MINUTES.toSeconds(1));
        return (offset > 0 ? "+" : "-") + time;
    }

    private String getCartProductLifeTime() {
        // The backend's cart product delete offset is divided by 1000 and labelled as seconds.
        return BackendManager.getActiveBackend().getCartProductDeleteOffset() / 1000 + " Seconds";
    }

    private String getLastManifestSync() {
        String time = "-";
        try {
            // The stored sync time is on the elapsedRealtime clock; adding currentTimeMillis minus
            // elapsedRealtime converts it to wall-clock milliseconds. Example: stored 1000000,
            // wall 1700000000000 and elapsed 5000000 give 1699996000000, which is 4000 s before
            // now.
            long lastSyncTime = ServiceUtils.getLastManifestSyncDate(requireContext()) + System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // Non-positive results keep the "-" placeholder.
            if (lastSyncTime > 0) {
                Date lastSync = new Date(lastSyncTime); // SystemClock returns elapsedRealtime
                time = sdf.format(lastSync);
            }
        } catch (Exception e) {
            LogCat.e(TAG, "onCreateView Date ParseException" + e.getMessage());
        }
        // A fixed twenty-minute span is appended in parentheses: 0 hours and 20 - 0 minutes give "
        // (00h:20m)".
        long twentyMinutes = 1000 * 60 * 20;
        time += " (" + String.format(Locale.GERMANY, "%02dh:%02dm",
                TimeUnit.MILLISECONDS.toHours(Math.abs(twentyMinutes)),
                TimeUnit.MILLISECONDS.toMinutes(Math.abs(twentyMinutes)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Math.abs(twentyMinutes)))) + ")";
        return time;
    }

    /**
     * Shared for parsing and formatting by setVersionInfos, getInfoString and getLastManifestSync;
     * build-date metadata must match this pattern, or the epoch fallback is used.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());

    /**
     * Builds a dialog but does not show it. A null certificate gives the message "cert == null"
     * instead of throwing. The remaining-validity values need a context, while the others come
     * straight from the certificate.
     */
    private AlertDialog getCertificateDialog(MoticsCertificate cert) {
        String msg;
        if (cert == null) {
            msg = "cert == null";
        } else {
            msg = "CHR: " + cert.getChr() +
                    "\n\n" + "CAR: " + cert.getCar() +
                    "\n\n" + "ValidityBegin: " + cert.getValidityBegin() +
                    "\n\n" + "ValidityEnd: " + cert.getValidityEnd() +
                    "\n\n" + "Period of Validity: " + cert.getPeriodOfValidity(TimeUnit.DAYS) + " days" +
                    "\n\n" + "Remaining Validity: " + cert.getRemainingValidity(requireContext(), TimeUnit.DAYS) + " days" +
                    " (" + cert.getRemainingValidityInPercent(requireContext()) + " %)";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle("MoticsCertificate");
        builder.setMessage(msg);

        return builder.create();
    }

    private void onCertificateClick(Backend aBack, View v) {
        // The cast is reached only through the listener that setTicketSecurityProviderInfos sets
        // when the provider is a MoticsAccessor.
        MoticsAccessor moticsAccessor = (MoticsAccessor) aBack.getTicketSecurityProvider(requireContext());
        MoticsCertificate cert = moticsAccessor.getCertificate();
        AlertDialog dialog = getCertificateDialog(cert);
        dialog.show();
    }

    @Override
    public void onStop() {
        // Removes the listener that getDeviceIdentifier may have added, so later provider
        // callbacks no longer reach this stopped fragment.
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
            BackendManager.getActiveBackend().getTicketSecurityProvider(requireContext()).removeInitialisationListener(this);
        }
        super.onStop();
    }

    @Override
    public void onTicketSecurityInitialisationSuccessful() {
        // Rebuilds the security panel so it can now read the real device identifier, then
        // unregisters because one successful initialisation is enough.
        setTicketSecurityProviderInfos(BackendManager.getActiveBackend());
        BackendManager.getActiveBackend().getTicketSecurityProvider(requireContext()).removeInitialisationListener(this);
    }

    @Override
    public void onTicketSecurityInitialisationFailed(int i, String s) {
        // Shows the failure code and message in an error dialog; the listener stays registered
        // until onStop.
        CustomErrorDialog.build(requireContext(), "TicketSecurityInitialisationFailed:" + "\ncode: " + i + "\nmessage: " + s).show();
    }

}
