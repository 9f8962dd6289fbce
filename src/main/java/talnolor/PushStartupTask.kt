/*
 * Runs push maintenance at startup, and only when the configured feature check passes. It first
 * decides whether to renew the server registration: not registered, forced by the constructor flag
 * or the config, or a stored account language that differs from the app's. It then may sync
 * subscriptions and remove old followed connections. It attaches a PushUpdateListener to the
 * activity lifecycle on the main thread, and finally records the user and registration ids in a
 * private preferences file.
 */
package talnolor

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.push.PushRepository
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.ui.notification.viewmodel.PushUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushStartupTask(val forceUpdate: Boolean) : StartupTask(TaskPriority.NORMAL) {
    /**
     * Read once per task instance; when true, it forces re-registration on every run, just like
     * forceUpdate.
     */
    val forceRegistrationUpdate = RequestOptionsConfig.instance.getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false)

    override suspend fun run(context: BaseActivity) {
        // Without the feature the task returns at once, skipping all later steps including the
        // debug info write.
        if (!RequestOptionsConfig.instance.hasFeature(Int.MAX_VALUE)) return
        var registerAgain = false

        // check if it's registered server side
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context) || forceUpdate || forceRegistrationUpdate) {
            // not registered or update forced
            registerAgain = true
        } else {
            // check if any registered data needs to be updated
            val account: PushAccount? = PushAccounts.getAccount(PushRegistrationHandler.getInstance().getUserId(context))
            val language = if (account != null) account.language else null
            // Only a stored, non-null language that differs from the app's language key triggers
            // re-registration; a missing account or language leaves the registration alone.
            if (language != null && language != context.getString(R.string.haf_config_language_key2)) {
                registerAgain = true //language changed
            }
        }
        if (registerAgain) {
            PushRegistrationHandler.getInstance().updateServerRegistration(context, false)
        }

        // update subscriptions to server
        if (RequestOptionsConfig.instance.getBoolean("PUSH_UPDATE_SUBSCRIPTIONS_ON_START", false) && PushRepository.instance.dao.hasSubscriptions()) {
            // Runs only when the config flag is set and the local store holds at least one
            // subscription.
            SubscriptionSyncTask(context.getApplicationContext(), context).execute(SubscriptionSyncCallback(), false)
        }

        // remove old follows
        if (RequestOptionsConfig.instance.shouldRemoveOldFollows()) {
            val follows: ArrayList<FollowedConnection> = FollowedConnections.getInstance(context.getApplicationContext()).getAll()
            for (follow in follows) {
                val connection: Connection = follow.connection
                val departure: Timestamp2 = TimeUtils.toDateTime(connection.departureDate, connection.getDeparture().departureTime)
                // A follow is removed when the reference time exceeds its departure by more than
                // 7,200,000 ms; a departure 3 hours earlier gives 10,800,000 ms and is removed.
                if (Timestamp2(0).getMillis() - departure.getMillis() > 2 * 60 * 60 * 1000 /*2 hours in ms*/) {
                    // unfollow this connection
                    FollowedConnections.getInstance(context.getApplicationContext()).remove(follow)
                }
            }
        }

        // register the push update listener on the main thread
        withContext(Dispatchers.Main) {
            // Lifecycle.addObserver must be called on the main thread, hence the switch of
            // dispatcher.
            context.lifecycle.addObserver(PushUpdateListener(context.getApplicationContext()))
        }
        // Both ids are rewritten on each run, so the stored values match the latest registration.
        val debugInfo: SharedPreferences = context.getSharedPreferences("haf_debug_runtime_info_PUSH", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = debugInfo.edit()
        editor.putString("UserId", PushRegistrationHandler.getInstance().getUserId(context))
        editor.putString("RegistrationId", PushRegistrationHandler.getInstance().getRegistrationId(context))
        editor.apply()
    }
}
