package talnolor

import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/*
 * The tasks of the app's start (see TalnolorBaseActivity.startApp). A task whose feature belongs
 * to a part of the app that is not there yet has nothing to do until that part joins here.
 */

/** First task of each start. */
class InitialSetupTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** The config is loaded by the Application; the products the requests offer come from the server info, while the start goes on. */
class ConfigurationLoadTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {
        context.lifecycleScope.launch {
            runCatching {
                ServerInfoService(HciFactory.createHciConnection(context), HciFactory.createHttpClient(), context)
                    .serverInfo(ServerInfoOptions(loadProductFilters = true))
            }
        }
    }
}

/** Moves data of older versions; this version has none to move. */
class MigrationTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Terms of use on the first start; joins with the settings part. */
class TermsOfUseTask(val firstStart: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Privacy consent; joins with the settings part. */
class PrivacyConsentTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Updates downloaded resources after a version or language change; joins with the network maps. */
class ResourceUpdateTask(val changed: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Onboarding on the first start, where the config enables it: the start goes on once it ends. */
class OnboardingTask(val firstStart: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {
        if (!firstStart || !MainConfig.instance.getBoolean("ONBOARDING_ENABLED", false)) return
        suspendCancellableCoroutine { done ->
            val screen = OnboardingScreen()
            screen.onDone = OnboardingAction {
                context.supportFragmentManager.beginTransaction().remove(screen).commitNow()
                done.resume(Unit)
            }
            context.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commit()
        }
    }
}

/** Server-side config; this app has none. */
class RemoteConfigTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** App shortcuts; join with the shortcuts part. */
class ShortcutSetupTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Welcome screen on the first start. */
class WelcomeScreenTask(val firstStart: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Notice after an update. */
class UpdateNoticeTask(val firstStart: Boolean, val versionChanged: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Asks for a rating of the app. */
class RatingPromptTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Push registration; joins with the push part. */
class PushRegistrationTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** A restored activity gets its main layout back around the restored screens. */
class RestoreStateTask(val freshStart: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {
        val activity = context as TalnolorBaseActivity
        if (!freshStart && !activity.contentInitialized) {
            activity.setupMainLayout()
        }
    }
}

/** Tracking setup; no tracker is configured. */
class TrackingSetupTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Clears outdated data. */
class DataCleanupTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/**
 * Ends the start: the activity handles its intent, or shows the main stack.
 */
class AppStartCompleteTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {
        val activity = context as TalnolorBaseActivity
        activity.created.set(true)
        activity.startupRunning = false
        activity.backPressAllowed = true
        if (!activity.contentInitialized) {
            activity.setupMainLayout()
        }
        if (!activity.handleIntent() && activity.getNavigation().currentStack == null) {
            activity.showStack(TalnolorBaseActivity.getMainStack())
        }
    }
}

class UsageStatsTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

class ChangelogTask(val versionChanged: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

class FeatureHintTask(val versionChanged: Boolean) : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

class TooltipResetTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Joins with the push centre. */
class MessageCenterTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Joins with the push part. */
class PendingNotificationsTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

/** Joins with the deep links. */
class DeepLinkSetupTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}

class StartupFinishedTask : StartupTask() {
    override suspend fun run(context: BaseActivity) {}
}
