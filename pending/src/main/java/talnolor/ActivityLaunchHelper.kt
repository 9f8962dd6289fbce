/*
 * Builds a screen from the action and bundle through ScreenFactory and shows it with navigation; a
 * null screen is not shown.
 */
package talnolor

import android.app.Activity
import android.os.Bundle

object ActivityLaunchHelper {
    @JvmStatic
    suspend fun launchAndAwait(
        context: Activity,
        navigation: ViewNavigation,
        action: String,
        bundle: Bundle?
    ) {
        val maybeView = ScreenFactory.createScreen(context, action, bundle)
        if (maybeView != null) navigation.show(maybeView, 7)
    }
}
