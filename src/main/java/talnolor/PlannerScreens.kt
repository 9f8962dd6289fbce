package talnolor

/*
 * Screens that the main activity opens from its intents. Each belongs to a part of the app that
 * fills it with its content.
 */

/** "My train": the details of the journey taken as my train (the last one taken, when opened from the menu). */
open class MyTrainScreen : JourneyDetailsScreen() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(de.talnolor.android.R.string.haf_nav_title_mytrain)
        if (arguments == null) detailsViewModel.setJourney(MyTrainUtil.selectedJourney)
    }

    override fun canTakeAsMyTrain(): Boolean = false

    override fun canUseAsDeparture(): Boolean = journey?.stops != null
}
