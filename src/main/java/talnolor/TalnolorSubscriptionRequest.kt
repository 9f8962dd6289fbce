/*
 * Gates the push subscription requests in this object and sends them to the subscription service
 * created by HciFactory. Most public calls follow the same order. ensureSetUp checks the push
 * configuration, checkUserAgreement makes sure no notification agreement is still pending, and
 * ensureRegistered or an explicit registration checks the server registration. Only then is a
 * service request made. Requests that depend on the stored user and channels run through safeRun,
 * which re-registers once and reruns a SafeAction when the service reports code -10 or -9.
 * Failures surface as PushException with a numeric code and a localized message, or as a plain
 * Exception wrapping the cause for channel and list requests.
 */
package talnolor

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.push.PushRepository
import de.talnolor.notification.registration.PushRegistrationHandler
import haf.ChannelStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TalnolorSubscriptionRequest {
    /**
     * Read once, when the object is first used. An empty config value becomes null, so callers see
     * either null or a non-empty string. createChannel passes it on as it is, and updateChannel
     * adds it as a channel option only when present.
     */
    private val customerType: String? =
        MainConfig.instance.getString("PUSH_CUSTOMER_TYPE", "")
            .takeIf(String::isNotEmpty)

    /**
     * Reconciles the BAIM state of [subscription]. Any failure is reported as a [PushException]
     * carrying the parse error message.
     */
    @Throws(PushException::class)
    private suspend fun syncBaimEnabled(context: Context, subscription: PushAbo?) {
        // A null subscription and a subscription without baimCtxRecon both leave the BAIM state
        // untouched.
        if (subscription == null) {
            return
        }
        val baimCtxRecon = subscription.baimCtxRecon ?: return
        // Any exception from building the reconciler or from reconcile is replaced by code -2, and
        // the original cause is not attached.
        try {
            val baimReconciler = BaimReconciler(
                HciFactory.createHciConnection(context), HciFactory.createHttpClient()
            )
            subscription.setBaimEnabled(baimReconciler.reconcile(baimCtxRecon))
        } catch (e: Exception) {
            throw PushException(
                -2, context.getString(R.string.haf_error_push_parse)
            )
        }
    }

    /**
     * Throws code -4 when the configuration reports push as not enabled for reqMode. addRSSFeed
     * and removeRSSFeed pass 16, the same value getEnabledChannelTypes uses for FEED_RSS.
     */
    private fun checkPushEnabled(reqMode: Int, context: Context) {
        if(!MainConfig.instance.isPushEnabled(reqMode)) throw PushException(
            -4,
            context.getResources().getString(R.string.haf_error_push_not_set_up)
        )
    }

    private fun ensureSetUp(context: Context) {
        // Passes Int.MAX_VALUE as reqMode for the general set-up check that most public calls use.
        checkPushEnabled(Int.MAX_VALUE, context)
    }

    private suspend fun ensureRegistered(
        context: Context,
        errStr: String = context.getString(R.string.haf_error_push_reg_postponed),
        allowAutoReg: Boolean = false
    ) {
        // Only checks the registration and never registers. With allowAutoReg true it returns even
        // when unregistered, so the following service request runs anyway. With false it throws
        // code -3 carrying errStr.
        val isRegOnServer = checkRegisteredOnServer(context)
        if (!isRegOnServer && !allowAutoReg) throw PushException(
            -3,
            errStr
        )
    }

    /**
     * Returns what userCreateRequest returns, after the set-up, agreement and registration checks,
     * each of which may throw a PushException.
     */
    suspend fun createUser(context: Context, allowAutoReg: Boolean): String? {
        ensureSetUp(context)
        checkUserAgreement(context, "createUser called without user agreement.")
        ensureRegistered(context, allowAutoReg = allowAutoReg)

        return HciFactory.createSubscriptionService(context).userCreateRequest()
    }

    @Throws(Exception::class)
    suspend fun deleteChannel(context: Context, userId: String, channelId: String): Boolean {
        ensureSetUp(context)
        checkUserAgreement(context, "deleteChannel called without user agreement.")
        // No registration check is made here. Any failure, including a PushException, is wrapped
        // in a plain Exception that keeps the cause.
        return try {
            HciFactory.createSubscriptionService(context)
                .subscrChannelDeleteRequest(userId, channelId)
        } catch (e: Exception) {
            throw Exception("Push channel deletion failed", e)
        }
    }

    /**
     * Builds a fresh list in a fixed order. For example, with values 1 and 16 enabled and line
     * push off, the result is [DETAILS_CONNECTION, FEED_RSS]; it is empty when nothing is enabled.
     * Line statistics depend on a separate boolean flag, not on isPushEnabled.
     */
    private fun getEnabledChannelTypes(): ArrayList<Channel.SubscriptionType> {
        val channelTypes = ArrayList<Channel.SubscriptionType>()
        val config = MainConfig.instance
        if (config.isPushEnabled(1)) channelTypes.add(Channel.SubscriptionType.DETAILS_CONNECTION)
        if (config.isPushEnabled(2)) channelTypes.add(Channel.SubscriptionType.DETAILS_INTERVAL)
        if (config.isPushEnabled(4)) channelTypes.add(Channel.SubscriptionType.DETAILS_JOURNEY)
        if (config.getBoolean("ENABLE_LINE_PUSH", false)) channelTypes.add(Channel.SubscriptionType.STATISTICS_LINE)
        if (config.isPushEnabled(16)) channelTypes.add(Channel.SubscriptionType.FEED_RSS)
        return channelTypes
    }

    private suspend fun checkRegisteredOnServer(context: Context): Boolean {
        // The registration lookup is moved to the IO dispatcher, so suspend callers may run on the
        // main thread.
        return withContext(Dispatchers.IO) {
            PushRegistrationHandler.getInstance().isRegisteredOnServer(context)
        }
    }

    fun runIfUserHasAgreed(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            activityResultLauncher: ActivityResultLauncher<Array<String>>
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Below Android 13 there is no runtime notification permission, so disabled
            // notifications can only be turned on in the system settings. The flow opens those
            // settings and stops there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NotificationSettings.open(context)
                return@launch
            }

            // The check runs on IO. A true result is the case where the agreement is still to be
            // asked, the same result checkUserAgreement treats as missing agreement.
            val notificationAsked = withContext(Dispatchers.IO) {
                UserAgreementCheck(context).run()
            }
            if (notificationAsked) {
                // Yes hands the launcher to PermissionRequestClickListener and No only dismisses
                // the dialog; nothing is launched until the user answers.
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
                alertDialog.setMessage(context.getString(R.string.haf_push_user_agreement))
                alertDialog.setPositiveButton(
                    R.string.haf_yes,
                    PermissionRequestClickListener(context, activityResultLauncher)
                )
                alertDialog.setNegativeButton(R.string.haf_no, DismissClickListener())
                alertDialog.show()
            } else {
                // When no agreement is pending, the notification permission is requested directly.
                activityResultLauncher.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
            }
        }
    }

    suspend fun subscribe(context: Context, subscription: PushAbo) {
        // The whole body runs on IO, including the blocking registration calls and database
        // lookups below.
        withContext(Dispatchers.IO) {
            ensureSetUp(context)
            checkUserAgreement(
                context,
                "subscribe called without user agreement. Please use runIfUserHasAgreed instead."
            )

            val pushRegistrationHandler = PushRegistrationHandler.getInstance()
            // Registration is attempted with true as the second argument, whatever the caller
            // wants, and is then checked again. A second negative check throws code -3.
            if (!pushRegistrationHandler.isRegisteredOnServer(context)) {
                pushRegistrationHandler.updateServerRegistration(context, true)
            }

            if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
                throw PushException(
                    -3,
                    context.getString(R.string.haf_error_push_reg_title)
                )
            }

            val pushRepository = PushRepository.instance
            // Connection subscriptions match on id, both checksums and the weekday string, and
            // interval subscriptions are checked by the repository. Any other type is never a
            // duplicate. A match throws code -8 before any service request.
            val isDuplicate = when (subscription) {
                is ConnectionPushAbo -> pushRepository.dao.hasSimilarConnectionAbo(
                    subscription.id,
                    subscription.checksum,
                    subscription.checksumAnyDay,
                    AboValueConverters.weekdaysToString(subscription.selectedWeekdays)
                )
                is IntervalPushAbo -> pushRepository.hasSimilarIntervalAbo(context, subscription)
                else -> false
            }
            if (isDuplicate) {
                throw PushException(
                    -8,
                    context.getString(R.string.haf_error_push_duplicate)
                )
            }

            val userId = pushRegistrationHandler.getUserId(context)
            // A new subscription with no channels is bound to the user's stored channel; when none
            // is stored, the list stays empty.
            if (subscription.id.isEmpty() && subscription.subscribedChannelIds.isEmpty()) {
                subscription.subscribedChannelIds = ArrayList(
                    listOfNotNull(ChannelStorage.loadChannel(userId)?.id)
                )
            }

            // Runs before saving, so the saved subscription carries the reconciled BAIM state. A
            // failure here aborts with code -2.
            syncBaimEnabled(context, subscription)

            safeRun(context, object : SafeAction<Unit> {
                // Called only before the single retry in safeRun. After re-registration the stored
                // channel may differ, so the ids are reloaded, replacing any ids the caller
                // supplied.
                override fun prepare() {
                    subscription.subscribedChannelIds = ArrayList(
                        listOfNotNull(ChannelStorage.loadChannel(userId)?.id)
                    )
                }

                override suspend fun run() {
                    val channels: List<Channel>? = ChannelStorage.getChannelsByIds(
                        context, subscription.subscribedChannelIds
                    )
                    // The id returned by the service replaces the subscription's id, so the
                    // caller's object reflects the saved subscription.
                    subscription.id = HciFactory.createSubscriptionService(context).saveSubscription(
                        userId, subscription, channels
                    )
                }
            })
        }
    }

    /**
     * Passes subscrId straight to removeSubscriptionRequest. It does not go through safeRun, so a
     * -10 or -9 code is not retried.
     */
    suspend fun unsubscribe(context: Context, userId: String?, subscrId: String?): String? {
        ensureSetUp(context)
        checkUserAgreement(context, context.getResources().getString(R.string.haf_error_push_not_set_up))
        ensureRegistered(context, "unsubscribe called when registration on server is not allowed.", false)

        return HciFactory.createSubscriptionService(context).removeSubscriptionRequest(userId, subscrId)
    }

    @Throws(Exception::class)
    suspend fun updateChannel(
        context: Context,
        userId: String?,
        channel: Channel,
        allowAutoReg: Boolean
    ): Channel? {
        ensureSetUp(context)
        checkUserAgreement(context, "updateChannel called without user agreement.")
        ensureRegistered(context, allowAutoReg = allowAutoReg)
        // Before sending, the channel's subscription types are overwritten with the currently
        // enabled ones, and its language with the configured key.
        channel.subscriptionTypes = getEnabledChannelTypes()
        // Work on a mutable copy of the channel options
        val pushChannelOptions: MutableList<Channel.ChannelOption> =
            ArrayList<Channel.ChannelOption>(channel.options)
        // Only the first CUSTOMER_TYPE option is removed, then the configured value is added. For
        // example, options [A, CUSTOMER_TYPE x] with customerType y end as [A, CUSTOMER_TYPE y];
        // with no configured value they end as [A].
        val customerTypeOpt =
            pushChannelOptions.find { option: Channel.ChannelOption -> option.type == Channel.ChannelOption.Type.CUSTOMER_TYPE }
        if (customerTypeOpt != null) {
            pushChannelOptions.remove(customerTypeOpt)
        }

        if (!customerType.isNullOrEmpty()) {
            val customerOption = Channel.ChannelOption(
                Channel.ChannelOption.Type.CUSTOMER_TYPE, customerType
            )
            pushChannelOptions.add(customerOption)
        }

        channel.options = pushChannelOptions
        channel.language = context.getString(R.string.haf_config_language_key2)
        // Failures are wrapped with the cause kept, so the top-level exception seen by callers is
        // not a PushException.
        return try {
            HciFactory.createSubscriptionService(context).subscrChannelUpdateRequest(userId, channel)
        } catch (e: Exception) {
            throw Exception("Push channel update failed", e)
        }
    }

    suspend fun updateUser(
        context: Context,
        userId: String?,
        allowAutoReg: Boolean
    ): Boolean {
        ensureSetUp(context)
        checkUserAgreement(context, "updateUser called without user agreement.")
        ensureRegistered(context, allowAutoReg = allowAutoReg)
        // Success means the service echoed the same user id. Sending u1 and receiving u2 gives
        // false, and a null id with a null reply gives true.
        return HciFactory.createSubscriptionService(context)
            .userUpdateRequest(userId) == userId
    }

    @Throws(PushException::class)
    suspend fun addRSSFeed(context: Context, feedUrl: String, allowAutoReg: Boolean): Any? {
        // Checks only value 16 instead of the general set-up check used elsewhere.
        checkPushEnabled(16, context)
        checkUserAgreement(
            context,
            "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead."
        )

        val pushRegistrationHandler = PushRegistrationHandler.getInstance()
        // Registration is attempted with the caller's allowAutoReg. If the server still has no
        // registration afterwards, code -3 is thrown.
        if (!pushRegistrationHandler.isRegisteredOnServer(context)) {
            pushRegistrationHandler.updateServerRegistration(context, allowAutoReg)
        }

        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw PushException(
                -3,
                context.getString(R.string.haf_error_push_reg_title)
            )
        }

        val userId = pushRegistrationHandler.getUserId(context)
        // RssFeedAction goes through safeRun, so codes -10 or -9 lead to one re-registration and
        // one retry.
        return safeRun(
            context,
            RssFeedAction(context, userId, feedUrl)
        )
    }

    suspend fun removeRSSFeed(context: Context, userId: String?, feedUrl: String?): String? {
        checkPushEnabled(16, context)
        checkUserAgreement(context, context.getResources().getString(R.string.haf_error_push_not_set_up))
        // Uses the default allowAutoReg of false, so an unregistered state throws code -3 with the
        // registration-missing message.
        ensureRegistered(context, context.getResources()
            .getString(R.string.haf_error_push_reg_missing))
        val service = HciFactory.createSubscriptionService(context)
        // The shortened timeout applies to this service instance only. feedUrl is sent as the
        // subscription id to remove.
        service.timeoutMillis = 5000L
        return service.removeSubscriptionRequest(userId, feedUrl)
    }

    suspend fun pauseSubscription(
        context: Context,
        subscrId: String,
        systemId: String?,
        isPausing: Boolean,
        pausesOnlyToday: Boolean
    ) {
        ensureSetUp(context)
        val errStrNotSetUp = context.getResources()
            .getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStrNotSetUp)
        ensureRegistered(context, errStrNotSetUp, false)
        // Pausing for today updates the snooze of the stored interval subscription. Otherwise the
        // channel loaded by subscrId is enabled or disabled as a whole. Both paths turn a false
        // service result into code -6.
        if (pausesOnlyToday) {
            val success = safeRun(context, object : SafeAction<Boolean> {
                override fun prepare() {
                }

                @Throws(PushException::class)
                override suspend fun run(): Boolean {
                    val abo = PushRepository.run {
                        // systemId must be non-null on this path, since a null value throws a
                        // NullPointerException that safeRun does not catch. A missing or
                        // non-interval subscription throws code -4.
                        getAbo(systemId!!) as? IntervalPushAbo
                    }
                        ?: throw PushException(
                            -4,
                            context.getString(R.string.haf_error_push_snooze_today_failed)
                        )
                    val channels =
                        ChannelStorage.getChannelsByIds(context, abo.subscribedChannelIds)
                    return HciFactory.createSubscriptionService(context)
                        .updateIntervalSnooze(subscrId, isPausing, abo, channels)
                }
            })
            if (!success) {
                throw PushException(
                    -6,
                    context.getString(R.string.haf_error_push_snooze_today_failed)
                )
            }
        } else {
            val success = safeRun(context, object : SafeAction<Boolean> {
                override fun prepare() {
                }

                @Throws(PushException::class)
                override suspend fun run(): Boolean {
                    val channel = ChannelStorage.loadChannel(subscrId)
                        ?: throw PushException(
                            -4,
                            context.getString(R.string.haf_error_push_global_pause_failed)
                        )
                    // Pausing disables the channel and resuming enables it, before the channel is
                    // sent.
                    channel.enabled = !isPausing
                    return HciFactory.createSubscriptionService(context)
                        .subscrChannelUpdateRequestForPause(subscrId, channel)
                }
            })
            if (!success) {
                throw PushException(
                    -6,
                    context.getString(R.string.haf_error_push_global_pause_failed)
                )
            }
        }
    }

    suspend fun deleteAllAbos(context: Context) {
        // Fetches the ids from the server. When the user is unregistered or has no subscriptions,
        // it returns without any delete request.
        val subscriptionIds = getSubscriptionIds(context)
        if (subscriptionIds.isEmpty()) return
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        bulkUnsubscribe(context, userId, subscriptionIds)
    }

    suspend fun bulkUnsubscribe(
        context: Context,
        userId: String?,
        subscriptionIds: Iterable<String>
    ) {
        ensureSetUp(context)
        val errStrNotSetUp = context.getResources().getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStrNotSetUp)
        ensureRegistered(context, "unsubscribe called when registration on server is not allowed.", false)
        // Sends all ids in one request, without a retry through safeRun.
        HciFactory.createSubscriptionService(context).removeSubscriptionsRequest(userId, subscriptionIds)
    }

    @Throws(PushException::class)
    suspend fun deleteUser(context: Context) {
        // The user id is read before the checks, so it is fetched even when a check then throws.
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        ensureSetUp(context)
        val errStrNotSetUp = context.getResources().getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStrNotSetUp)
        ensureRegistered(context, "unsubscribe called when registration on server is not allowed.", false)
        HciFactory.createSubscriptionService(context).removeUserRequest(userId)
    }

    suspend fun getChannels(context: Context): List<Channel>? {
        ensureSetUp(context)
        val errStr = context.getResources().getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStr)
        // Not registered on the server: no channels
        return if (!checkRegisteredOnServer(context)) ArrayList()
        else try {
            // A PushException that remains after safeRun's retry is wrapped in a plain Exception
            // with the cause kept.
            safeRun(
                context,
                object: SafeAction<List<Channel>?> {
                    override fun prepare() {
                    }

                    @Throws(PushException::class)
                    override suspend fun run(): List<Channel>? {
                        // The user id is read inside run, so the retry after re-registration picks
                        // up the current id.
                        val userId = PushRegistrationHandler.getInstance().getUserId(context)

                        return HciFactory.createSubscriptionService(context)
                            .userDetails(userId)
                    }
                })
        } catch (e: Exception) {
            throw Exception("Push channel list request failed", e)
        }
    }

    suspend fun getSubscriptionDetails(
        context: Context,
        channelId: String,
        appAboIds: List<String>
    ): SubscriptionDetails? {
        ensureSetUp(context)
        var errStr = context.getResources().getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStr)
        // Not registered on the server: no subscriptions
        if (!checkRegisteredOnServer(context)) return SubscriptionDetails(
            emptyList<SubscriptionStatus>(),
            emptyList<String>(),
            null
        )
        else if(appAboIds.isEmpty()){
            // Empty app ids skip the server request and give the same empty details as the
            // unregistered case.
            return SubscriptionDetails(
                emptyList<SubscriptionStatus>(),
                emptyList<String>(),
                null
            )
        }
        else{
            try{
                return safeRun(context, object: SafeAction<SubscriptionDetails?>{
                    override fun prepare() {
                    }

                    @Throws(PushException::class)
                    override suspend fun run(): SubscriptionDetails? {
                        errStr = context.getResources().getString(R.string.haf_error_push_not_set_up)
                        // The channel must be stored locally. A missing channel throws code -4,
                        // which safeRun rethrows and the catch below wraps.
                        val channel = ChannelStorage.loadChannel(channelId) ?: throw PushException(
                            -4, errStr
                        )
                        return HciFactory.createSubscriptionService(context)
                            .subscrDetailsRequest(channelId, appAboIds, channel.id)
                    }

                })
            }
            catch(e:Exception){
                throw Exception(
                    "Push subscription ID list request failed",
                    e
                )
            }
        }
    }

    private suspend fun getSubscriptionIds(context: Context): List<String> {
        ensureSetUp(context)
        val errStr = context.getResources().getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, errStr)
        // Not registered on the server: no subscriptions
        if (!checkRegisteredOnServer(context)) {
            return emptyList()
        }
        // Failures here are not wrapped, so a PushException reaches deleteAllAbos unchanged.
        return safeRun(context, object : SafeAction<List<String>> {
            override fun prepare() {
                // Do nothing.
            }

            @Throws(PushException::class)
            override suspend fun run(): List<String> {
                val userId = PushRegistrationHandler.getInstance().getUserId(context)

                return HciFactory
                    .createSubscriptionService(context)
                    .userSubscriptionIds(userId)
            }
        })
    }

    @Throws(Exception::class)
    suspend fun createChannel(
        context: Context,
        userId: String,
        channelName: String,
        allowAutoReg: Boolean
    ): Channel? {
        // The user must have agreed to receive notifications
        ensureSetUp(context)
        checkUserAgreement(context, "createChannel called without user agreement.")

        // Fails unless registered on the server or auto registration is allowed
        ensureRegistered(context, allowAutoReg = allowAutoReg)
        return try {
            // The request carries the enabled channel types, the configured language and
            // customerType, which may be null.
            HciFactory.createSubscriptionService(context)
                .createChannel(
                    userId,
                    channelName,
                    getEnabledChannelTypes(),
                    context.getString(R.string.haf_config_language_key2),
                    customerType
                )
        } catch (e: Exception) {
            throw Exception("Push channel creation failed", e)
        }
    }

    private suspend fun checkUserAgreement(context: Context, errStr: String) {
        // True from the check means the agreement is still pending, and that throws code -7 with
        // errStr.
        if (withContext(Dispatchers.IO) { UserAgreementCheck(context).run() }) {
            throw PushException(-7, errStr)
        }
    }

    /**
     * Codes -10 and -9 lead to a re-registration without auto registration, then prepare() and one
     * fresh run of the same action. Code -2 is rethrown with the localized parse message. Any
     * other PushException passes through unchanged.
     */
    private suspend fun <T> safeRun(context: Context, action: SafeAction<T>, retry: Boolean = true): T {
        try {
            // Trace: run throws -9 and retry is true, so the registration is updated, prepare runs
            // and run is called once more with retry false. If that call throws -9 again, it fails
            // the -2 test and is rethrown unchanged.
            return action.run()
        } catch (e: PushException) {
            // Re-register with the server, let the action prepare again and retry
            if (retry && (e.code == -10 || e.code == -9)) {
                PushRegistrationHandler.getInstance()
                    .updateServerRegistration(context, false)
                action.prepare()
                return safeRun(context, action, false)
            } else if (e.code == -2) {
                // A -2 from the action is replaced by a new exception with the localized parse
                // message, and the original is not attached.
                throw PushException(
                    -2,
                    context.getString(R.string.haf_error_push_parse)
                )
            } else throw e
        }
    }

    /**
     * prepare is called only between re-registration and the retry; the implementations here
     * either reload channel ids or do nothing. run carries the actual service request.
     */
    interface SafeAction<T> {
        fun prepare()

        @Throws(PushException::class)
        suspend fun run(): T
    }

}
