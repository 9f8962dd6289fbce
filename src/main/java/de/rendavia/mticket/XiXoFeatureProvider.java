package de.rendavia.mticket;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.session.LoginCallback;
import de.rendavia.mticket.ticket.TicketPresenter;
import de.rendavia.mticket.ticket.TicketView;
import de.rendavia.mticket.xixo.XiXoCallback;

import androidx.lifecycle.LifecycleOwner;
import kotlin.coroutines.Continuation;
import kotlin.Pair;
import haf.BestPriceParams;

import java.util.function.Consumer;

/**
 * An interface defining the features of the XiXo check-in feature.
 */
public interface XiXoFeatureProvider {

    /**
     * Initialises the feature module.
     *
     * @param context the context.
     */
    void initialize(@NonNull Context context);

    /**
     * Tells the feature module that the authentication state has changed and dependent widgets may
     * need an update.
     */
    void notifyAuthenticationChanged();

    /**
     * Resets the feature module to its initial state.
     */
    void clear();

    /**
     * Returns whether the XiXo check-in feature is enabled.
     */
    boolean isXiXoEnabled();

    /**
     * Returns an intent to start the XiXo dashboard.
     *
     * @param context the context.
     * @return the intent.
     */
    @Nullable Intent createXiXoDashboardIntent(@NonNull Context context);

    /**
     * Checks if the user is checked in.
     *
     * @param consumer the consumer to call with {@code true} if the user is checked in.
     */
    void isCheckedIn(@NonNull Consumer<Boolean> consumer);

    /**
     * Starts the XiXo screen to login or register.
     *
     * @param context the context.
     */
    void startXiXoDashboard(@NonNull Context context);

    /**
     * Sets the journey planner intent for the feature module. The intent must not be null.
     */
    void setJourneyPlannerIntent(@Nullable Intent mJourneyPlannerIntent);

    /**
     * Shows the settings for the XiXo feature.
     *
     * @param context the context.
     */
    void startXiXoSettings(@NonNull Context context);

    /**
     * Returns whether the best price feature is enabled.
     */
    boolean isBestPriceEnabled();

    /**
     * Returns an intent to start the best price dashboard.
     *
     * @return the intent.
     */
    @Nullable Intent createBestPriceDashboardIntent(@NonNull Context context,
            @Nullable BestPriceParams xixoTicketId);

    /**
     * @return the presenter.
     */
    @Nullable TicketPresenter createTicketPresenter(@NonNull LifecycleOwner id,
            @NonNull TicketView view, @NonNull String xixoId);

    /**
     * @return the ticket.
     */
    @Nullable Object loadBestPriceTicket(@Nullable String ticketId,
            @NonNull Continuation<? super Pair<? extends BaseTicketMeta,
            ? extends BaseTicketTemplate>> continuation);

    /**
     * Starts the best price dashboard.
     *
     * @param context      the context.
     * @param xixoTicketId the xixo ticket ID or {@code null}.
     */
    void startBestPriceDashboard(@NonNull Context context, @Nullable BestPriceParams xixoTicketId);

    /**
     * @param callback ein optionaler Callback.
     */
    void prepareLogout(@Nullable XiXoCallback callback);

    /**
     * Returns the error message to display to the user.
     *
     * @param context   the context.
     * @param throwable the throwable.
     * @return the error message.
     */
    @NonNull String getXiXoErrorMessage(@NonNull Context context,
                                        @Nullable Throwable throwable);

    /**
     * Shows the billing screen.
     *
     * @param context the context.
     */
    void startBillingScreen(@NonNull Context context);

    /**
     * Initiates the login process.
     *
     * @param callback the callback.
     */
    void login(@NonNull LoginCallback callback);

    /**
     * Sets the navigation drawer handler. A null handler is accepted.
     */
    void setNavigationDrawerHandler(@Nullable TickeosLibraryNavigationDrawerHandler handler);

    /**
     * Sets the tab bar handler. A null handler is accepted.
     */
    void setTabBarDrawerHandler(@Nullable TickeosLibraryTabBarHandler handler);

    /**
     * Registers a listener for changes of the check-in state.
     */
    void addXiXoCheckInStateListener(@NonNull XiXoCheckInStateListener listener);

    /**
     * Unregisters a listener added with addXiXoCheckInStateListener. Pass the same instance that
     * was added.
     */
    void removeXiXoCheckInStateListener(@NonNull XiXoCheckInStateListener listener);
}
