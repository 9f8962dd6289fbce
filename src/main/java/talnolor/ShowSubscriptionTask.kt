/*
 * Opens the edit flow for an existing subscription. PushEditScreen.newInstance first sets up a
 * fresh PushIntervalScreen, and then that same screen object is pushed through the fragment's
 * navigator.
 */
package talnolor

import de.talnolor.data.Subscription

class ShowSubscriptionTask(val fragment: PushSubscriptionsFragment, val subscription: Subscription) : Runnable {
    override fun run() {

        val pushIntervalScreen = PushIntervalScreen()
        // The return value is ignored. Only the pushIntervalScreen passed in here is pushed below,
        // so this call must come first.
        PushEditScreen.newInstance(
            screen = pushIntervalScreen,
            activity = fragment.requireActivity(),
            subscription = subscription,
            isNew = false,
            subscriptionTrigger = null,
            fromBoardingSelection = false
        )
        NavigationHelper.getNavigator(fragment)
            .pushScreen(
                pushIntervalScreen,
                7
            )
    }

}
