/*
 * Handles a click in one of two ways chosen by action. 0 records a PAUSE_USAGE tracking event on a
 * pause screen. Any other value stores the journey of a journey details screen as the selected
 * train. Depending on a boolean config key, that journey is then started directly, or the
 * navigation is reset and a my-train screen opens with the journey in its arguments bundle.
 */
package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.menu.navigationactions.MyTrain

/**
 * screen must match action: a PauseFragment for 0 and a JourneyDetailsScreen otherwise, or the
 * cast throws.
 */
class ClickHandler4(private val screen: TalnolorView, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            0 -> {
                (screen as PauseFragment).web().track("PAUSE_USAGE", null)
            }
            else -> {
                val journey = (screen as JourneyDetailsScreen).actualJourney
                TrainSelection.selectedJourney = journey
                // Either start right away or open the my train screen with this journey
                if (RequestOptionsConfig.instance
                        .getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)
                ) {
                    (screen as JourneyDetailsScreen).startJourneyRequest()
                } else {
                    NavigationHelper.navigationOf(screen as JourneyDetailsScreen).reset()
                    val navigation = NavigationHelper.navigationOf(screen as JourneyDetailsScreen)
                    val activity = (screen as JourneyDetailsScreen).requireActivity()
                    val fragmentArguments = Bundle()
                    val journey = (screen as JourneyDetailsScreen).actualJourney
                    BundleHelper.put(fragmentArguments, activity, "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY", journey)
                    navigation.navigateTo(MyTrainFragment().apply { arguments = fragmentArguments },
                        MyTrain,
                        12)
                }
            }
        }
    }
}
